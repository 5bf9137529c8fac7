/*
 * Opens the me tab's coupon row as the seed user and reads the coupon list the test shop serves,
 * through the MeTab helpers that open the tab, tap views and follow started screens. rows renders
 * every adapter row and joins amount and code as "amount code;", so one string comparison checks
 * the order and content of the whole list. The second test removes the user's coupons from the
 * shop state to check the empty text and the toast shown when no expired coupons exist.
 */
package com.talveno.android.am.discountticket;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talveno.android.am.Idle;
import com.talveno.android.am.LoggedIn;
import com.talveno.android.am.R;
import com.talveno.android.am.frame.FrameSecondLevelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopTestRunner;

import static com.talveno.android.am.MeTab.follow;
import static com.talveno.android.am.MeTab.open;
import static com.talveno.android.am.MeTab.shown;
import static com.talveno.android.am.MeTab.tap;
import static com.talveno.android.am.MeTab.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(ShopTestRunner.class)
public class DiscountTicketlFragmentTest {

    /** The me tab's coupon row's screen, once its list has come. */
    private static Activity myCoupons() throws Exception {
        // Coupons belong to a user, so the seed user logs in before the row is tapped.
        LoggedIn.as(LoggedIn.SEED_USER);
        tap(open().get(), R.id.fragment_person_discountLinear);
        Activity screen = follow(FrameSecondLevelActivity.class);
        // The adapter is set once the coupons arrive, so waiting on it avoids reading a list that
        // has not loaded.
        Idle.until(() -> ((ListView) screen.findViewById(R.id.lv_mytickel)).getAdapter() != null);
        return screen;
    }

    /** The amount and code of each row of a coupon list. */
    private static String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView inflates a fresh row for each position, so rows
            // outside the visible area are read as well.
            View row = list.getAdapter().getView(i, null, list);
            rows.append(((TextView) row.findViewById(R.id.item_discount_ticket_amount)).getText())
                    .append(' ').append(((TextView) row.findViewById(R.id.item_discount_ticket_detail)).getText())
                    .append(';');
        }
        return rows.toString();
    }

    @Test
    public void myCouponsListTheUsableOnesAndOpenTheExpired() throws Exception {
        Activity screen = myCoupons();
        // Two usable coupons come first; the expired one appears only on the screen behind the
        // link.
        assertEquals("¥ 50 券号：QJ20260501;¥ 100 券号：QJ20260502;", rows((ListView) screen.findViewById(R.id.lv_mytickel)));

        tap(screen, R.id.tv_showdiscount_tichet);
        Activity expired = follow(DiscountTicketlActivity.class);
        assertEquals("¥ 30 券号：QJ20250503;", rows((ListView) expired.findViewById(R.id.discount_ticket_disabled_list)));
    }

    @Test
    public void withoutCouponsTheListSaysSoAndHasNoExpiredOnes() throws Exception {
        // U10001 is the seed user's id, as the homepage banner test's userid shows; dropping its
        // entry leaves that user with no coupons.
        ShopTestRunner.shop().state().data().getAsJsonObject("memberCoupons").remove("U10001");
        Activity screen = myCoupons();
        assertFalse(shown(screen, R.id.lv_mytickel));
        assertEquals("您还没有优惠券", text(screen, R.id.empty_text));

        tap(screen, R.id.tv_showdiscount_tichet);
        // With nothing expired, tapping the link shows this toast.
        assertEquals("没有失效优惠券", ShadowToast.getTextOfLatestToast());
    }
}
