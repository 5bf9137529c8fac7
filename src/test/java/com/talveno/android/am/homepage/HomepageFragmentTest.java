/*
 * Drives the home tab of FrameTabActivity against the test shop: the banner pager, the numbered
 * category slots, the grouped product list and the pull-to-refresh frame. startHome waits for all
 * three parts to load and keeps the activity in a field that the view helpers read. opened and
 * nextActivity consume the next started intent, so each tap is followed by exactly one of them;
 * opened also unpacks the fragment class and arguments handed to FrameSecondLevelActivity.
 */
package com.talveno.android.am.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.talveno.android.am.Idle;
import com.talveno.android.am.LoggedIn;
import com.talveno.android.am.OnScreen;
import com.talveno.android.am.R;
import com.talveno.android.am.WapPage;
import com.talveno.android.am.application.TileExpertAmApplication;
import com.talveno.android.am.categorypage.CategoryFragment;
import com.talveno.android.am.frame.FrameSecondLevelActivity;
import com.talveno.android.am.frame.FrameTabActivity;
import com.talveno.android.am.loginpage.login.LoginActivity;
import com.talveno.android.am.productdetail.ProductDetailNewFragment;
import com.talveno.android.am.searchpage.SearchActivity;
import com.talveno.android.am.smartshop.SmartShopFragment;
import com.talveno.android.am.webbrowser.WebBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import shopserver.ShopTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ShopTestRunner.class)
public class HomepageFragmentTest {

    private FrameTabActivity activity;

    private FrameTabActivity startHome() throws Exception {
        activity = Robolectric.buildActivity(FrameTabActivity.class).setup().get();
        // The wait covers the list, the banner and the first slot together, so a test may start on
        // any of them.
        Idle.until(() -> list().getExpandableListAdapter() != null && banner().getAdapter().getCount() > 0
                && "抛光砖".equals(text(R.id.tv_type_1)));
        return activity;
    }

    private ExpandableListView list() {
        return (ExpandableListView) activity.findViewById(R.id.lv_index_product);
    }

    private ViewPager banner() {
        // The banner view wraps its pager, so the first ViewPager found under it is taken.
        return OnScreen.all(activity.findViewById(R.id.view_banner), ViewPager.class).get(0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The started screen's fragment and its arguments, as FrameUtils packs them. */
    private Bundle opened(Class<?> fragment) {
        // Reading consumes the recorded start, so a second call sees the next intent, not this
        // one.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FrameSecondLevelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(fragment.getName(), next.getStringExtra("fragmentName"));
        return next.getBundleExtra("fragmentBundle");
    }

    private String nextActivity() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheCitysBannerSlotsAndGroupsRefreshesAndFadesInTheTitle() throws Exception {
        startHome();
        assertEquals("强化地板", text(R.id.tv_type_7));
        // The shop's home data has two product groups.
        assertEquals(2, list().getExpandableListAdapter().getGroupCount());

        // pull the list down past the header: the refresh ends and records its time
        View frame = activity.findViewById(R.id.rf_view);
        // All events share one timestamp; the drag starts at y 300 and moves in 40-pixel steps to
        // 1000, well past the header, then lifts there.
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int y = 320; y <= 1000; y += 40) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
        // The refresh frame writes its last update time to this preferences file under the
        // fragment's class name, so the key appearing marks a finished refresh.
        Idle.until(() -> activity.getSharedPreferences("ptr_classic_last_update", Context.MODE_PRIVATE)
                .contains(HomepageFragment.class.getName()));
        assertEquals("抛光砖", text(R.id.tv_type_1));

        // the title bar is clear over the banner and opaque once the list scrolls to the groups
        View title = activity.findViewById(R.id.ll_index_title);
        // Alpha 0 while the banner is at the top, before any scrolling.
        assertEquals(0, title.getBackground().getAlpha());
        // the first answer of the refresh ends it; a later one sets the list's adapter again,
        // which scrolls the list back up
        Idle.until(Idle::requestsDone);
        // Waiting for the requests and idling lets that last adapter reset happen first, so the
        // setSelection below is not undone.
        ShadowLooper.idleMainLooper();
        list().setSelection(1);
        // The fade follows the scroll, so alpha is polled together with a group name coming into
        // view.
        Idle.until(() -> title.getBackground().getAlpha() == 255 && OnScreen.text(list(), "瓷砖") != null);
    }

    @Test
    public void opensWhatTheUserTaps() throws Exception {
        startHome();
        // Slot 4 opens the category screen for category 21 and passes the city code along.
        activity.findViewById(R.id.iv_type_4).performClick();
        Bundle category = opened(CategoryFragment.class);
        assertEquals("21", category.getString("naviHsid"));
        assertEquals("310100", category.getString("cityCode"));

        activity.findViewById(R.id.et_index_search).performClick();
        assertEquals(SearchActivity.class.getName(), nextActivity());

        activity.findViewById(R.id.iv_smart_shop).performClick();
        opened(SmartShopFragment.class);
        // The smart-shop tap also reaches the shop server, which then holds a smartShopVisits
        // entry.
        Idle.until(() -> ShopTestRunner.shop().state().data().has("smartShopVisits"));

        // a product of the first group
        list().setSelection(2);
        // Position 2 brings a product row of the first group into view; the wait lasts until its
        // image exists.
        Idle.until(() -> activity.findViewById(R.id.fragment_homepage_grid_img) != null);
        activity.findViewById(R.id.fragment_homepage_grid_img).performClick();
        Bundle product = opened(ProductDetailNewFragment.class);
        // A product opens with both its own hsid and the spu it belongs to.
        assertEquals("100101", product.getString("hsid"));
        assertEquals("1001", product.getString("spuHsid"));

        // a group header, then the last slot: the category tab, with its panel asked open
        list().performItemClick(null, 1, 0);
        // The group header switches to the category tab; going home first lets slot 12 show the
        // same switch again.
        Idle.until(() -> categoryTabShown());
        activity.findViewById(R.id.frame_tab_home).performClick();
        Idle.until(() -> !categoryTabShown());
        activity.findViewById(R.id.iv_type_12).performClick();
        Idle.until(() -> categoryTabShown());
        // Slot 12 also sets the application flag that opens the category panel, the flag
        // CategoryFragmentTest sets by hand.
        assertTrue(TileExpertAmApplication.getInstance().isOpenCategory());
    }

    private boolean categoryTabShown() {
        // Found by tag, so before the tab is first shown there is no fragment, hence the null
        // check.
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag(CategoryFragment.TAG);
        return tab != null && tab.isVisible();
    }

    @Test
    public void bannerOpensItsProductOrItsPageAfterLogin() throws Exception {
        startHome();
        ViewPager pager = banner();
        // The first banner page links a product, which opens with its spu id.
        currentPage(pager).performClick();
        assertEquals("1001", opened(ProductDetailNewFragment.class).getString("spuHsid"));

        // the second banner links a web page: login first when logged out
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        // setCurrentItem without smoothing still lays the page out through the looper, so idling
        // lets currentPage find it.
        ShadowLooper.idleMainLooper();
        currentPage(pager).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Logged out, the link is built with an empty userid and handed to LoginActivity as its
        // url extra.
        assertEquals(ShopTestRunner.shop().url() + "/wap/activity.html?id=2&userid=", login.getStringExtra("url"));

        LoggedIn.as(LoggedIn.SEED_USER);
        // After login the same page gets the user's id appended and opens in WebBrowserActivity.
        currentPage(pager).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(ShopTestRunner.shop().url() + "/wap/activity.html?id=2&userid=U10001",
                web.getBundleExtra("fragmentBundle").getString("web_url"));
        // the page it links names what the banner offers
        assertTrue(WapPage.get(web.getBundleExtra("fragmentBundle").getString("web_url")).contains("卫浴焕新"));
    }

    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page whose left edge matches the pager's scroll offset is the one on screen, so
            // the loop does not depend on child order.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }
}
