/*
 * Checks the transport list screen against the seeded shop-server data. open logs a user in,
 * builds the tab activity, asks FrameUtils for a second-level screen and returns that screen once
 * follow has started it. rows idles the main looper and then takes the inner RecyclerView out of a
 * SuperRecyclerView. text scrolls a row into view before reading it. The tests wait with
 * Idle.until for an adapter count, read rows by position, and tap one row to open its steps.
 */
package com.talveno.android.am.transport;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talveno.android.am.Idle;
import com.talveno.android.am.LoggedIn;
import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.customview.superrecyclerview.SuperRecyclerView;
import com.talveno.android.am.frame.FrameSecondLevelActivity;
import com.talveno.android.am.frame.FrameTabActivity;
import com.talveno.android.am.frame.utils.FrameUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static com.talveno.android.am.MeTab.follow;
import static org.junit.Assert.assertEquals;

@RunWith(shopserver.ShopTestRunner.class)
public class TransportListFragmentTest {

    /** The logistics list of the user, opened by its host (nothing in the app opens it) from the tabs. */
    private static Activity open(String userName) {
        LoggedIn.as(userName);
        FrameTabActivity tabs = Robolectric.buildActivity(FrameTabActivity.class).setup().get();
        FrameUtils.openFrameSecondLevelActivity(tabs, TransportListFragment.class, null);
        return follow(FrameSecondLevelActivity.class);
    }

    /**
     * The looper is idled first so that queued adapter updates reach the view. The id must name a
     * SuperRecyclerView, or the cast fails.
     */
    private static RecyclerView rows(Activity activity, int id) {
        ShadowLooper.idleMainLooper();
        return ((SuperRecyclerView) activity.findViewById(id)).getRecyclerView();
    }

    private static String text(RecyclerView rows, int position, int id) {
        // findViewByPosition gives null for a row that is not laid out, so the list scrolls to it
        // and the looper idles before the lookup.
        rows.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        View row = rows.getLayoutManager().findViewByPosition(position);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theShipmentsAreListedAndOneShowsItsSteps() throws Exception {
        Activity list = open(LoggedIn.SEED_USER);
        // The adapter is null until the first answer arrives, so the test checks for null before
        // it checks for a count of two.
        Idle.until(() -> rows(list, R.id.fragment_transport_list).getAdapter() != null
                && rows(list, R.id.fragment_transport_list).getAdapter().getItemCount() == 2);
        RecyclerView rows = rows(list, R.id.fragment_transport_list);
        assertEquals("CK2026120003", text(rows, 0, R.id.fragment_transportlist_item_orderCode));
        assertEquals("司机已取货，正在配送", text(rows, 0, R.id.fragment_transportlist_item_statusText));
        assertEquals("已送达，签收人：张先生", text(rows, 1, R.id.fragment_transportlist_item_statusText));

        // Row 1 is tapped, so the detail header shows that shipment's code, CK2026120004, and not
        // the CK2026120003 read from row 0.
        rows.getLayoutManager().findViewByPosition(1).performClick();
        Activity detail = follow(FrameSecondLevelActivity.class);
        // The detail waits for four rows: row 0 carries the order code and warehouse, and rows 2
        // and 3 carry step texts.
        Idle.until(() -> rows(detail, R.id.fragment_transport_detail_list).getAdapter() != null
                && rows(detail, R.id.fragment_transport_detail_list).getAdapter().getItemCount() == 4);
        RecyclerView steps = rows(detail, R.id.fragment_transport_detail_list);
        assertEquals("CK2026120004", text(steps, 0, R.id.fragment_transportlist_item_orderCode));
        assertEquals("成都二号仓", text(steps, 0, R.id.fragment_transportlist_item_warehouseName));
        assertEquals("已送达，签收人：张先生", text(steps, 2, R.id.fragment_transportdetail_item_detailText));
        assertEquals("仓库已出库", text(steps, 3, R.id.fragment_transportdetail_item_detailText));
    }

    @Test
    public void aUserWithoutShipmentsSeesTheEmptyTip() throws Exception {
        Activity list = open("13800000001");
        // The shown empty tip marks the end of the load, and only then is the adapter count of
        // zero checked.
        Idle.until(() -> list.findViewById(R.id.empty_text).isShown());
        assertEquals(0, rows(list, R.id.fragment_transport_list).getAdapter().getItemCount());
    }
}
