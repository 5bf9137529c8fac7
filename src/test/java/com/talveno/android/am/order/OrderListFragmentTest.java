/*
 * Tests the order list reached from the me tab: which orders and buttons each row shows, filtering
 * by state, paging, the unpaid countdown, and the empty list. Each test opens the list through the
 * Orders helper, which logs in the seed user and waits for the first page. Tests read or change
 * the orders held by the test shop server, and the list fetches them again from the server when it
 * is refreshed or scrolled. The seed data holds seven orders.
 */
package com.talveno.android.am.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talveno.android.am.OnScreen;
import com.talveno.android.am.R;
import com.talveno.android.am.frame.FrameTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

import shopserver.ShopTestRunner;

import static com.talveno.android.am.MeTab.started;
import static com.talveno.android.am.order.Orders.expect;
import static com.talveno.android.am.order.Orders.order;
import static com.talveno.android.am.order.Orders.row;
import static com.talveno.android.am.order.Orders.rows;
import static com.talveno.android.am.order.Orders.shown;
import static com.talveno.android.am.order.Orders.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ShopTestRunner.class)
public class OrderListFragmentTest {

    @Test
    public void theListShowsTheUsersOrdersNewestFirstWithTheButtonsOfTheirState() throws Exception {
        Activity list = Orders.open(R.id.fragment_person_orderlistLinear);
        // All seven seed orders fit on the first page.
        assertEquals(7, rows(list).getAdapter().getItemCount());
        View unpaid = row(list, "D202612000001");
        assertEquals("待支付", text(unpaid, R.id.fragment_orderlist_item_title_ordernum_state));
        assertTrue(shown(unpaid, R.id.fragment_orderlist_item_btns_pay));
        assertTrue(shown(unpaid, R.id.fragment_orderlist_item_btns_cancelorder));
        // An unpaid order can be paid or cancelled but not deleted; a cancelled one (below) is the
        // reverse and can also be bought again.
        assertFalse(shown(unpaid, R.id.fragment_orderlist_item_btns_delorder));
        View cancelled = row(list, "D202612000006");
        assertTrue(shown(cancelled, R.id.fragment_orderlist_item_btns_delorder));
        assertTrue(shown(cancelled, R.id.btn_buy_again));
        assertFalse(shown(cancelled, R.id.fragment_orderlist_item_btns_cancelorder));
    }

    @Test
    public void theFlagAndTheTabsPickTheOrdersOfAState() throws Exception {
        // Opening from the install row starts the list on orders waiting for installation, one of
        // them in the seed data.
        Activity list = Orders.open(R.id.rl_install);
        expect(list, 1);
        assertTrue(shown(row(list, "D202612000004"), R.id.fragment_orderlist_item_btns_install));
        // The tabs ask the server again for their state's orders: two shipped, one unpaid, then
        // all seven.
        list.findViewById(R.id.rl_orderlist_recive).performClick();
        expect(list, 2);
        assertEquals("已发货", text(row(list, "D202612000003"), R.id.fragment_orderlist_item_title_ordernum_state));
        list.findViewById(R.id.rl_orderlist_pay).performClick();
        expect(list, 1);
        list.findViewById(R.id.rl_orderlist_all).performClick();
        expect(list, 7);
    }

    @Test
    public void theNextPageComesAtTheEnd() throws Exception {
        JsonArray orders = ShopTestRunner.shop().state().orders();
        // Fifteen copies of the cancelled order are added, each with its own code and a small
        // creation time, so that newest-first ordering puts them after the seed orders, for 22
        // orders in all.
        for (int i = 0; i < 15; i++) {
            // Gson's deepCopy gives each added order its own object, so the per-copy code and date
            // don't overwrite one another.
            JsonObject old = order("D202612000006").deepCopy();
            old.addProperty("orderCode", "D2025" + i);
            old.addProperty("createdate", 1000L * i);
            orders.add(old);
        }
        Activity list = Orders.open(R.id.fragment_person_orderlistLinear);
        // Pages hold 10 rows: scrolling to row 9 loads rows 10 to 19, and scrolling to row 19
        // loads the last two.
        assertEquals(10, rows(list).getAdapter().getItemCount());
        rows(list).scrollToPosition(9);
        expect(list, 20);
        rows(list).scrollToPosition(19);
        expect(list, 22);
        rows(list).scrollToPosition(21);
        // At row 21 the list is complete; idling a further second lets any further load arrive,
        // and the count must stay 22.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(22, rows(list).getAdapter().getItemCount());
    }

    @Test
    public void theCountdownTicksAndAnOrderNotPaidInTimeIsCancelledOnRefresh() throws Exception {
        Activity list = Orders.open(R.id.fragment_person_orderlistLinear);
        String before = text(row(list, "D202612000001"), R.id.tv_left_time);
        // Straight after opening, the unpaid seed order shows 19 or 20 whole minutes left,
        // depending on how long the opening took.
        assertTrue(before, before.matches(".*剩余时间：00:(19|20):\\d\\d"));
        // Real time has to pass for the shown remaining time to change; idling the looper then
        // lets the tick redraw the row.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(before, text(row(list, "D202612000001"), R.id.tv_left_time));

        // Moving creation 31 minutes into the past means that, on the next refresh, the order
        // counts as not paid in time and the list shows it as cancelled.
        order("D202612000001").addProperty("createdate", System.currentTimeMillis() - 31 * 60000);
        OnScreen.pull(list.findViewById(R.id.rf_view));
        Orders.idleUntil(() -> "已取消".equals(text(row(list, "D202612000001"), R.id.fragment_orderlist_item_title_ordernum_state)));
        assertTrue(shown(row(list, "D202612000001"), R.id.fragment_orderlist_item_btns_delorder));
        assertEquals("", text(row(list, "D202612000001"), R.id.tv_left_time));
    }

    @Test
    public void anEmptyListLeadsHome() throws Exception {
        // The server's order array is replaced with an empty one, so openEmpty must be used; open
        // would wait for a row that never comes.
        ShopTestRunner.shop().state().data().getAsJsonObject("orderList").add("orders", new JsonArray());
        Activity list = Orders.openEmpty(R.id.fragment_person_orderlistLinear);
        Orders.idleUntil(() -> list.findViewById(R.id.empty_text).isShown());
        list.findViewById(R.id.empty_text).performClick();
        Intent home = started(FrameTabActivity.class);
        // The default of -1 tells a missing tabIndex extra apart from the expected 0.
        assertEquals(0, home.getIntExtra("tabIndex", -1));
        assertTrue(list.isFinishing());
    }
}
