/*
 * Drives the category tab of the main tab screen against the test shop's data: the first-level
 * strip mListView_1, the second-level strip mListView_2, the product list, the optional grid panel
 * and the plus on a product row. The activity field holds whichever screen a test currently
 * inspects, and categoryTab and shown read their decor view from it, so a test that builds a new
 * screen assigns it there first. tap forces touch mode before clicking a list row, then runs the
 * main looper briefly so the click's follow-up work settles.
 */
package com.talveno.android.am.categorypage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.talveno.android.am.Idle;
import com.talveno.android.am.LoggedIn;
import com.talveno.android.am.OnScreen;
import com.talveno.android.am.R;
import com.talveno.android.am.application.TileExpertAmApplication;
import com.talveno.android.am.frame.FrameSecondLevelActivity;
import com.talveno.android.am.frame.FrameTabActivity;
import com.talveno.android.am.loginpage.login.LoginActivity;
import com.talveno.android.am.productdetail.ProductDetailChooseTypeFromListDialog;
import com.talveno.android.am.productlist.ProductListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import shopserver.ShopTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ShopTestRunner.class)
public class CategoryFragmentTest {

    /**
     * Assigned by categoryTab or directly by a test; shown reads it on every call, so reassigning
     * it moves later waits to the new screen.
     */
    private Activity activity;

    /** The app's tabs, then a tap on the category tab, until its first products show. */
    private View categoryTab() throws Exception {
        activity = Robolectric.buildActivity(FrameTabActivity.class).setup().get();
        activity.findViewById(R.id.frame_tab_category).performClick();
        // Waits for a product name of the first category, so callers start from a loaded tab
        // rather than an empty one.
        return shown("云石抛光砖");
    }

    private View shown(String text) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The lambda captures root, so the wait looks at the screen that was current when shown
        // was called, even if the field changes later.
        Idle.until(() -> OnScreen.text(root, text) != null);
        return root;
    }

    /**
     * A finger's tap on a row of a list. A tap puts the window in touch mode, which Robolectric's
     * window does not do by itself; the lists keep a jump (setSelection) only in touch mode.
     */
    private static void tap(int listId, View root, int position) throws Exception {
        // Reflection reaches View.mAttachInfo and its mInTouchMode flag, which the public API
        // cannot set; if the framework class lacks either field this throws NoSuchFieldException
        // and the test fails.
        Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        attachInfo.setAccessible(true);
        Object info = attachInfo.get(root);
        Field inTouchMode = info.getClass().getDeclaredField("mInTouchMode");
        inTouchMode.setAccessible(true);
        inTouchMode.set(info, true);
        AdapterView<?> list = (AdapterView<?>) root.findViewById(listId);
        // The position indexes both the visible children and the adapter, so it holds only while
        // no rows are scrolled off above the tapped one.
        list.performItemClick(list.getChildAt(position), position, 0);
        // A fixed 100 ms of main-looper time lets the work posted by the click, such as the jump
        // and any list refresh, run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void aShopWithoutCategoriesShowsAnEmptyStrip() throws Exception {
        // The shop state gets an empty categories array before the activity is built, so the tab's
        // first request already sees it.
        ShopTestRunner.shop().state().data().add("categories", new JsonArray());
        activity = Robolectric.buildActivity(FrameTabActivity.class).setup().get();
        activity.findViewById(R.id.frame_tab_category).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AdapterView<?> strip = activity.findViewById(R.id.mListView_1);
        // The adapter being set is the sign that the answer arrived; only then does a count of
        // zero mean an empty strip rather than one not yet loaded.
        Idle.until(() -> strip.getAdapter() != null);
        assertEquals(0, strip.getAdapter().getCount());
    }

    @Test
    public void showsTheTreeItsSectionsAndSwitchesLevels() throws Exception {
        View root = categoryTab();
        View products = root.findViewById(R.id.fragment_product_list);
        assertNotNull(OnScreen.text(root.findViewById(R.id.mListView_1), "地板"));
        assertNotNull(OnScreen.text(products, "抛光砖"));

        // a second-level tab jumps to its section
        assertNull(OnScreen.text(products, "橡木纹木纹砖"));
        // Position 2 is the third second-level row; the assertNull just above proves the product
        // was off screen, so the assertNotNull after the tap shows the jump happened.
        tap(R.id.mListView_2, root, 2);
        assertNotNull(OnScreen.text(products, "橡木纹木纹砖"));
        // The chosen row is marked by its text colour, compared as the packed ARGB int that
        // parseColor returns.
        assertEquals(Color.parseColor("#ff7e00"),
                OnScreen.text(root.findViewById(R.id.mListView_2), "木纹砖").getCurrentTextColor());

        // another first-level category shows its own second level and products
        tap(R.id.mListView_1, root, 1);
        // Switching the first level reloads the products, so the test waits for one from the new
        // category before counting the second strip.
        shown("节水虹吸马桶");
        assertEquals(2, ((AdapterView<?>) root.findViewById(R.id.mListView_2)).getCount());
        assertNotNull(OnScreen.text(root.findViewById(R.id.mListView_2), "花洒"));
    }

    @Test
    public void openedWithANaviHsidPreselectsItsCategory() throws Exception {
        Bundle args = new Bundle();
        // naviHsid is passed as a string; "22" is expected to preselect the row whose text is 花洒,
        // as the colour check below asserts.
        args.putString("naviHsid", "22");
        Intent intent = new Intent().putExtra("fragmentName", CategoryFragment.class.getName())
                .putExtra("fragmentTAG", CategoryFragment.TAG).putExtra("fragmentBundle", args);
        activity = Robolectric.buildActivity(FrameSecondLevelActivity.class, intent).setup().get();
        View root = shown("恒温花洒套装");
        // Opened as its own screen rather than as a tab, the fragment hides its home button.
        assertEquals(View.GONE, root.findViewById(R.id.toolbar_home).getVisibility());
        assertEquals(Color.parseColor("#ff7e00"),
                OnScreen.text(root.findViewById(R.id.mListView_2), "花洒").getCurrentTextColor());
    }

    @Test
    public void panelGridOpensTheProductListAndClosesOnTheOutside() throws Exception {
        // The application-wide flag is set before the tab loads so the grid panel shows at once;
        // the last check shows that closing the panel clears it again.
        TileExpertAmApplication.getInstance().setOpenCategory(true);
        View root = categoryTab();
        View panel = root.findViewById(R.id.mLinearLayout_content);
        assertEquals(View.VISIBLE, panel.getVisibility());

        TextView grid = OnScreen.text(root.findViewById(R.id.second_level_container), "仿古砖");
        ((View) grid.getParent()).findViewById(R.id.category_grid_img).performClick();
        // getNextStartedActivity consumes the recorded intent, so each started intent can be read
        // only once.
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductListFragment.class.getName(), list.getStringExtra("fragmentName"));
        assertEquals("12", list.getBundleExtra("fragmentBundle").getString("naviHsid"));
        // The recorded intent is replayed into a new FrameSecondLevelActivity; activity now points
        // there, while root still belongs to the tab screen used by the panel checks below.
        activity = Robolectric.buildActivity(FrameSecondLevelActivity.class, list).setup().get();
        shown("哑光仿古砖");
        assertNotNull(OnScreen.text(activity.getWindow().getDecorView(), "复古仿古砖"));

        // Tapping the area outside the grid closes the panel.
        root.findViewById(R.id.mTextView_qita).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(TileExpertAmApplication.getInstance().isOpenCategory());
    }

    @Test
    public void panelGridFollowsTheStrip() throws Exception {
        TileExpertAmApplication.getInstance().setOpenCategory(true);
        View root = categoryTab();
        // The grid is rebuilt for the newly chosen first-level category, so entries of the first
        // category leave and the new one's appear.
        tap(R.id.mListView_1, root, 1);
        shown("节水虹吸马桶");
        View grid = root.findViewById(R.id.second_level_container);
        assertNotNull(OnScreen.text(grid, "花洒"));
        assertNull(OnScreen.text(grid, "仿古砖"));
        ((View) OnScreen.text(grid, "马桶").getParent()).findViewById(R.id.category_grid_img).performClick();
        // The grid passes the tapped entry's category id as naviHsid, here "21" for 马桶.
        assertEquals("21", shadowOf(activity).getNextStartedActivity().getBundleExtra("fragmentBundle").getString("naviHsid"));
    }

    @Test
    public void rowPlusAsksForLoginThenOpensTheSpecDialog() throws Exception {
        View root = categoryTab();
        root.findViewById(R.id.mImageButton_add).performClick();
        // Logged out, the plus starts the login screen rather than the dialog; the wait allows for
        // that start being posted instead of immediate.
        Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        LoggedIn.as(LoggedIn.SEED_USER);
        // A second of looper time lets the new login state take effect before the same button is
        // tapped again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.findViewById(R.id.mImageButton_add).performClick();
        // The latest dialog may be another kind or not yet shown, so its type and isShowing are
        // polled together.
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof ProductDetailChooseTypeFromListDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(OnScreen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("米白"));
    }
}
