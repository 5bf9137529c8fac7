/*
 * Sets up the shopping cart tests. open seeds the seed user's server cart, logs in, starts the tab
 * activity, switches to the cart tab and waits for its list. list finds that list, and next builds
 * whatever activity the app started most recently. Items go on the server before the activity is
 * built, so the cart's first request sees them.
 */
package com.talveno.android.am.shoppingcart;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.talveno.android.am.Idle;
import com.talveno.android.am.LoggedIn;
import com.talveno.android.am.R;
import com.talveno.android.am.frame.FrameTabActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * For the cart and checkout tests: the seed user's cart filled on the server, the app started at
 * its tabs, the cart tab open and loaded (every item it can buy selected, as the tab does).
 */
public class Cart {

    /** Puts buyNo of each productCode (pairs: "CP100101", 2, ...) in the seed user's cart, logs in and opens the cart tab. */
    public static FrameTabActivity open(Object... items) throws Exception {
        // Arguments come in code, quantity pairs; an odd count, a non-String code or a non-Integer
        // quantity fails with an exception here.
        for (int i = 0; i < items.length; i += 2) {
            ShopTestRunner.shop().state().addToCart(LoggedIn.SEED_USER, (String) items[i], (Integer) items[i + 1]);
        }
        LoggedIn.as(LoggedIn.SEED_USER);
        final FrameTabActivity tabs = Robolectric.buildActivity(FrameTabActivity.class).setup().get();
        tabs.findViewById(R.id.frame_tab_cart).performClick();
        // the answer fills the list and selects what can be bought in one go
        Idle.until(() -> list(tabs) != null && list(tabs).getAdapter().getCount() >= items.length / 2);
        return tabs;
    }

    public static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.fragment_shoppingcart_list);
    }

    /** The activity the app starts next, built and set up. */
    public static Activity next() throws Exception {
        // A one-element array lets the lambda store the intent it polled for.
        final Intent[] next = new Intent[1];
        // Read from the application, so an activity started from any screen counts; reading it
        // also consumes it.
        Idle.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName())
                .asSubclass(Activity.class), next[0]).setup().get();
    }
}
