/*
 * Checks how WebBrowserActivity pages are opened: from the wallet's records row, from the order
 * submit screen's two info links, and by stacking pages that the up button walks back through.
 * follow turns the next started intent into a running activity, so each tap that opens a screen
 * must be followed by it before that screen is used. shownUrl reads the URL last loaded into the
 * web view through Robolectric's shadow, and WapPage.get fetches that URL from the test server so
 * its content can be checked.
 */
package com.talveno.android.am.webbrowser;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.talveno.android.am.Idle;
import com.talveno.android.am.ordersubmit.Checkout;
import com.talveno.android.am.LoggedIn;
import com.talveno.android.am.R;
import com.talveno.android.am.WapPage;
import com.talveno.android.am.frame.FrameTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

import shopserver.ShopTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ShopTestRunner.class)
public class WebBrowserFragmentTest {

    private static Activity follow() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        try {
            // The class named in the intent's component is loaded and built with the same intent,
            // so the new activity gets its extras. asSubclass fails for a class that is not an
            // Activity.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded fails the test as an assertion and not as a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    private static String shownUrl(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.web_browser_webview)).getLastLoadedUrl();
    }

    @Test
    public void walletDetailShowsTheUsersPage() throws Exception {
        LoggedIn.as(LoggedIn.SEED_USER);
        FrameTabActivity tabs = Robolectric.buildActivity(FrameTabActivity.class).setup().get();
        tabs.findViewById(R.id.frame_tab_me).performClick();
        // The me tab's content is attached after the tab click, so the test waits for the wallet
        // entry before clicking it.
        Idle.until(() -> tabs.findViewById(R.id.fragment_person_wallet) != null);
        tabs.findViewById(R.id.fragment_person_wallet).performClick();
        Activity wallet = follow();
        wallet.findViewById(R.id.rl_detailed).performClick();
        WebBrowserActivity web = (WebBrowserActivity) follow();

        assertEquals("钱包明细", web.getSupportActionBar().getTitle());
        String url = shownUrl(web);
        assertEquals(ShopTestRunner.shop().url() + "/appH5/transaction_info.html?sysName=U10001&host=2", url);
        assertTrue(WapPage.get(url).contains("张先生"));
        // the page is the named user's: an unknown one has none
        String other = url.replace("U10001", "U99999");
        // Replacing the user id in the URL with an unknown one must give a 404 from the test
        // server.
        assertEquals(404, ((HttpURLConnection) new URL(other).openConnection()).getResponseCode());
    }

    @Test
    public void orderSubmitOpensTheExtraCostAndFreightPages() throws Exception {
        LoggedIn.as(LoggedIn.SEED_USER);
        Activity order = Checkout.open("CP100101", 1);

        order.findViewById(R.id.ll_maybe_extra_cost).performClick();
        WebBrowserActivity web = (WebBrowserActivity) follow();
        assertEquals("可能产生的额外费用", web.getSupportActionBar().getTitle());
        assertTrue(WapPage.get(shownUrl(web)).contains("<title>可能产生的额外费用</title>"));

        order.findViewById(R.id.rl_feed).performClick();
        web = (WebBrowserActivity) follow();
        assertEquals("运费说明", web.getSupportActionBar().getTitle());
        assertTrue(WapPage.get(shownUrl(web)).contains("<title>运费说明</title>"));
    }

    @Test
    public void upWalksBackThroughTheStackThenCloses() throws Exception {
        Bundle first = new Bundle();
        // The freight page comes from the intent extras, and the extra-cost page is pushed on top
        // of it with setContentFragment, so the stack holds two pages.
        first.putInt("type", WebBrowserFragment.TYPE_FREIGHT);
        Intent intent = new Intent().putExtra(WebBrowserActivity.FRAGMENT_NAME, WebBrowserFragment.class.getName())
                .putExtra(WebBrowserActivity.FRAGMENT_BUNDLE, first);
        WebBrowserActivity web = Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
        Bundle second = new Bundle();
        second.putInt("type", WebBrowserFragment.TYPE_EXTRA_COST);
        web.setContentFragment(WebBrowserFragment.class, WebBrowserFragment.TAG, second);
        Idle.until(() -> shownUrl(web).endsWith(WebBrowserFragment.EXTRA_COST_PATH));

        // The first up press goes back to the freight page and the activity keeps running. Only
        // the second press, with one page left, finishes it.
        shadowOf(web).clickMenuItem(android.R.id.home);
        Idle.until(() -> shownUrl(web).endsWith(WebBrowserFragment.FREIGHT_PATH));
        assertFalse(web.isFinishing());

        shadowOf(web).clickMenuItem(android.R.id.home);
        assertTrue(web.isFinishing());
    }
}
