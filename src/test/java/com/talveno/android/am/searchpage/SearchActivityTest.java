/*
 * Checks the search page, where hot keywords loaded from the test server and typed queries each
 * start a framed product list activity. results builds that activity and waits until it shows rows
 * or its empty message. openSearch must run first, because results reads the started intent from
 * the search field it sets. Each results call consumes one started intent, so successive searches
 * in a test are read in order.
 */
package com.talveno.android.am.searchpage;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.talveno.android.am.Idle;
import com.talveno.android.am.OnScreen;
import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.customview.superrecyclerview.SuperRecyclerView;
import com.talveno.android.am.frame.FrameSecondLevelActivity;
import com.talveno.android.am.productlist.ProductListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ShopTestRunner.class)
public class SearchActivityTest {

    private SearchActivity search;

    private void openSearch() throws Exception {
        search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        // The hot keyword grid fills from the server; four children means the answer has arrived
        // and been drawn, so item 1 used below exists.
        Idle.until(() -> ((GridView) search.findViewById(R.id.search_hot_keywords)).getChildCount() == 4);
    }

    /** The product list the search opened, once its answer is shown. */
    private View results() throws Exception {
        // Consumes the intent the last search started; it must name ProductListFragment as the
        // fragment for the host to show.
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(ProductListFragment.class.getName(), intent.getStringExtra("fragmentName"));
        FrameSecondLevelActivity list = Robolectric.buildActivity(FrameSecondLevelActivity.class, intent).setup().get();
        SuperRecyclerView recycler = (SuperRecyclerView) list.findViewById(R.id.fragment_product_list);
        TextView empty = (TextView) recycler.getEmptyView().findViewById(R.id.empty_text);
        // Waits for either outcome: rows in the adapter, or text set in the empty view, which
        // stays blank until an answer arrives.
        Idle.until(() -> recycler.getRecyclerView().getAdapter().getItemCount() > 0
                || empty.getText().length() > 0);
        // The decor view lets the checks find any view in the list activity, rows and empty view
        // alike.
        return list.getWindow().getDecorView();
    }

    @Test
    public void hotKeywordAndTypedQueryListTheMatchingProducts() throws Exception {
        openSearch();
        GridView keywords = (GridView) search.findViewById(R.id.search_hot_keywords);
        // Clicks the second hot keyword as the grid itself would, with position and id both 1.
        keywords.performItemClick(keywords.getChildAt(1), 1, 1);
        View found = results();
        assertEquals(2, listed(found));
        assertNotNull(OnScreen.text(found, "节水虹吸马桶"));

        ((EditText) search.findViewById(R.id.search_edit)).setText("实木");
        search.findViewById(R.id.search_button).performClick();
        found = results();
        assertEquals(1, listed(found));
        // findViewById returns the first matching view, here the name in the only row.
        assertEquals("橡木实木地板", ((TextView) found.findViewById(R.id.fragment_productlist_item_grid_text)).getText().toString());
    }

    @Test
    public void emptyQueryIsRefusedAndNoMatchShowsTheEmptyView() throws Exception {
        openSearch();
        ((EditText) search.findViewById(R.id.search_edit)).setText("  ");
        // Whitespace alone counts as an empty query: a toast is shown and no list activity is
        // started.
        search.findViewById(R.id.search_button).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        ((EditText) search.findViewById(R.id.search_edit)).setText("沙发");
        search.findViewById(R.id.search_button).performClick();
        View found = results();
        assertEquals(0, listed(found));
        assertTrue(found.findViewById(R.id.empty_text).isShown());
        assertEquals("抱歉，没有找到符合条件的商品！", ((TextView) found.findViewById(R.id.empty_text)).getText().toString());
    }

    /**
     * Counts adapter rows rather than drawn children, so rows scrolled out of view are counted
     * too.
     */
    private static int listed(View list) {
        RecyclerView recycler = ((SuperRecyclerView) list.findViewById(R.id.fragment_product_list)).getRecyclerView();
        return recycler.getAdapter().getItemCount();
    }
}
