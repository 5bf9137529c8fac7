/*
 * Drives the product list fragment in a framed second-level activity against the test shop server.
 * It checks the sort toggles, paging, pull-to-refresh, and the row, add and cart buttons both
 * logged out and logged in. openCategory builds a fresh activity into the shared activity field
 * and waits for the first rows. recycler, firstNames and sortBy all read that field, so each must
 * run after an openCategory. Test data comes from the server state, which a test may edit before
 * opening the list so that the first request already sees the change.
 */
package com.talveno.android.am.productlist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talveno.android.am.F;
import com.talveno.android.am.Idle;
import com.talveno.android.am.LoggedIn;
import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.customview.superrecyclerview.SuperRecyclerView;
import com.talveno.android.am.frame.FrameSecondLevelActivity;
import com.talveno.android.am.loginpage.login.LoginActivity;
import com.talveno.android.am.productdetail.ProductDetailChooseTypeFromListDialog;
import com.talveno.android.am.productdetail.ProductDetailNewFragment;
import com.talveno.android.am.shoppingcart.ShoppingCartFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shopserver.ShopTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ShopTestRunner.class)
public class ProductListFragmentTest {

    /**
     * Replaced on every openCategory call, and the helpers always read the latest one, so a second
     * open in a test leaves the earlier activity unused.
     */
    private FrameSecondLevelActivity activity;

    /** The list of a category, as the category panel's grid opens it. */
    private void openCategory(String naviHsid) throws Exception {
        // The fragment arguments: fromCategory set to true together with the category's naviHsid,
        // packed into the intent below as fragmentBundle.
        Bundle args = new Bundle();
        args.putBoolean("fromCategory", true);
        args.putString("naviHsid", naviHsid);
        // The key names must match what FrameSecondLevelActivity reads; AddCartFragmentTest passes
        // the same three keys through FrameUtils constants.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameSecondLevelActivity.class)
                .putExtra("fragmentName", ProductListFragment.class.getName())
                .putExtra("fragmentTAG", ProductListFragment.class.getSimpleName())
                .putExtra("fragmentBundle", args);
        activity = Robolectric.buildActivity(FrameSecondLevelActivity.class, intent).setup().get();
        // The adapter is set or filled only once the server answers, so both the null check and a
        // non-zero count are needed before any row is read.
        Idle.until(() -> recycler().getAdapter() != null && recycler().getAdapter().getItemCount() > 0);
    }

    private RecyclerView recycler() {
        // Looked up on each call rather than cached, because openCategory can swap the activity;
        // the list itself is the RecyclerView inside the SuperRecyclerView wrapper.
        return ((SuperRecyclerView) activity.findViewById(R.id.fragment_product_list)).getRecyclerView();
    }

    /** The names of the first rows shown. */
    private List<String> firstNames(int rows) {
        // Lets up to 100 ms of posted main-looper work run, so that rows bound after the latest
        // data change are laid out before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < rows; i++) {
            RecyclerView.ViewHolder row = recycler().findViewHolderForAdapterPosition(i);
            // A position not laid out has no view holder and yields null, so the list keeps its
            // length and simply fails to match until that row is drawn.
            names.add(row == null ? null : ((TextView) row.itemView
                    .findViewById(R.id.fragment_productlist_item_grid_text)).getText().toString());
        }
        return names;
    }

    private void sortBy(int layout, String... first) throws Exception {
        activity.findViewById(layout).performClick();
        // One click per call, so calling it twice with the same header toggles the order; the wait
        // retries until the first rows read exactly the expected names in order.
        Idle.until(() -> firstNames(first.length).equals(Arrays.asList(first)));
    }

    @Test
    public void sortsByPriceAndBySalesBothWays() throws Exception {
        openCategory("1");
        // Each header is clicked twice, and the second click must produce the other order, which
        // is why the two expected lists for one header differ.
        sortBy(R.id.fragment_productlist_price_sort_layout, "橡木纹木纹砖", "通体抛光砖", "哑光仿古砖");
        sortBy(R.id.fragment_productlist_price_sort_layout, "微晶石抛光砖", "复古仿古砖", "云石抛光砖");
        sortBy(R.id.fragment_productlist_sale_sort_layout, "橡木纹木纹砖", "通体抛光砖", "云石抛光砖");
        sortBy(R.id.fragment_productlist_sale_sort_layout, "微晶石抛光砖", "复古仿古砖", "哑光仿古砖");
    }

    @Test
    public void loadsTheNextPageAtTheEndOfTheList() throws Exception {
        // Adds ten products to the server's product data before the list is opened, so the
        // category opened below has enough rows to need a second page (13 rows in all).
        JsonArray products = ShopTestRunner.shop().state().data().getAsJsonArray("products");
        for (int i = 1; i <= 10; i++) {
            // deepCopy leaves product 0 itself unchanged; each copy gets a distinct spuHsid, 9001
            // to 9010, and a numbered name.
            JsonObject product = products.get(0).getAsJsonObject().deepCopy();
            product.addProperty("spuHsid", 9000 + i);
            product.addProperty("productName", "抛光砖样品" + i);
            products.add(product);
        }
        openCategory("11");
        // The first page stops at 10 rows although 13 exist.
        assertEquals(10, recycler().getAdapter().getItemCount());

        recycler().scrollToPosition(9);
        // Scrolling to the last of those rows asks for the next page, which brings the remaining 3
        // rows.
        Idle.until(() -> recycler().getAdapter().getItemCount() == 13);
        recycler().scrollToPosition(12);
        // Scrolling to the new end and idling a full second must load nothing more: the count
        // stays at 13.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(13, recycler().getAdapter().getItemCount());

        // a pull at the top loads the first page anew (the pull's spinner, whose end calls the
        // listener, does not animate in this host, so the listener is called as it would be)
        SwipeRefreshLayout pull = (SwipeRefreshLayout) recycler().getParent();
        // SwipeRefreshLayout keeps its OnRefreshListener in the private field mListener; reading
        // it by reflection ties this test to that support-library field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // The refresh restarts from the first page, so the count drops back from 13 to 10.
        Idle.until(() -> recycler().getAdapter().getItemCount() == 10);
    }

    @Test
    public void rowsOpenTheirDetailAndPlusAndCartAskForLoginFirst() throws Exception {
        // Static, so it is set before the list is built; the badge shows it only once logged in,
        // as the two halves below check.
        F.cartNum = "3";
        openCategory("21");
        // Row 0 opens the detail fragment, whose arguments carry that row's hsid and spuHsid from
        // the server data.
        recycler().findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment detail = activity.getSupportFragmentManager().findFragmentByTag(ProductDetailNewFragment.TAG);
        assertEquals("200101", detail.getArguments().getString("hsid"));
        assertEquals("2001", detail.getArguments().getString("spuHsid"));
        // Back pops the detail fragment so that the list's own views are found again.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        // logged out: the count is hidden, + and the cart ask for login
        assertEquals(8 /* GONE */, activity.findViewById(R.id.mTextView_count).getVisibility());
        recycler().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mImageButton_add).performClick();
        // peek waits without consuming the intent; getNextStartedActivity below consumes it, so
        // the cart click's intent is the next one read.
        Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.mRel_cart).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Logging in takes effect on a freshly opened list, so the category is opened again, which
        // replaces activity.
        LoggedIn.as(LoggedIn.SEED_USER);
        openCategory("21");
        assertEquals("3", ((TextView) activity.findViewById(R.id.mTextView_count)).getText().toString());
        recycler().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mImageButton_add).performClick();
        // Logged in, + opens the spec chooser dialog instead of the login page; dismissing it
        // leaves the cart button reachable.
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof ProductDetailChooseTypeFromListDialog);
        ShadowDialog.getLatestDialog().dismiss();
        activity.findViewById(R.id.mRel_cart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The cart fragment is found by the tag constant ShoppingCartFragmentTest.TAG, and its
        // arguments mark that it was opened from the product list.
        Fragment cart = activity.getSupportFragmentManager().findFragmentByTag(ShoppingCartFragmentTest.TAG);
        assertEquals(true, cart.getArguments().getBoolean("isFromProductListFragment"));
    }
}
