/*
 * Tests the buttons on the order list's rows: pay, cancel, delete, buy again and booking an
 * install date, each checked against the test shop server's stored data. tap() clicks a button
 * inside the row found by the Orders helper, and confirm() presses the positive button of the
 * latest alert dialog, so it must follow a tap that opens one. shownFragment() runs pending
 * fragment transactions before looking up a tag, because a fragment committed by a tap is not
 * attached until then. Several tests change an order's status on the server after the list is
 * shown, so the row still offers the button and the server must refuse.
 */
package com.talveno.android.am.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.talveno.android.am.Idle;
import com.talveno.android.am.LoggedIn;
import com.talveno.android.am.R;
import com.talveno.android.am.pay.PayFragment;
import com.talveno.android.am.shoppingcart.ShoppingCartFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import shopserver.ShopTestRunner;

import static com.talveno.android.am.MeTab.follow;
import static com.talveno.android.am.order.Orders.expect;
import static com.talveno.android.am.order.Orders.idleUntil;
import static com.talveno.android.am.order.Orders.order;
import static com.talveno.android.am.order.Orders.row;
import static com.talveno.android.am.order.Orders.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(ShopTestRunner.class)
public class OrderRowButtonsTest {

    /** Taps the button of the order's row. */
    private static void tap(Activity list, String orderCode, int button) {
        // row scrolls the order into view and may return null if the list never holds it, which
        // would throw here.
        row(list, orderCode).findViewById(button).performClick();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static Fragment shownFragment(Activity host, String tag) {
        ((FragmentActivity) host).getSupportFragmentManager().executePendingTransactions();
        // Null when no fragment with the tag is attached, which the buy-again wait relies on.
        return ((FragmentActivity) host).getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void payOpensThePayScreenWithTheOrdersAmounts() throws Exception {
        Activity list = Orders.open(R.id.fragment_person_orderlistLinear);
        tap(list, "D202612000001", R.id.fragment_orderlist_item_btns_pay);
        Fragment pay = shownFragment(list, PayFragment.TAG);
        assertTrue(pay instanceof PayFragment);
        // The pay screen is given a code that differs from the order code; the test expects that
        // exact value.
        assertEquals("P202612000001", pay.getArguments().getString("orderCode"));
        assertEquals(order("D202612000001").get("actualPayPrice").getAsString(), pay.getArguments().getString("needpay"));
    }

    @Test
    public void cancelThenDeleteFollowTheOrdersState() throws Exception {
        Activity list = Orders.open(R.id.fragment_person_orderlistLinear);
        tap(list, "D202612000002", R.id.fragment_orderlist_item_btns_cancelorder);
        confirm();
        // The cancel only shows once the list is fetched again, so idleUntil also tolerates rows
        // that are null while the list is rebinding.
        idleUntil(() -> "已取消".equals(text(row(list, "D202612000002"), R.id.fragment_orderlist_item_title_ordernum_state)));
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        assertEquals("@!@7206", order("D202612000002").get("orderStatus").getAsString());

        tap(list, "D202612000002", R.id.fragment_orderlist_item_btns_delorder);
        confirm();
        // Seven seed orders less the deleted one leave six rows.
        expect(list, 6);
        // The server marks the order with a deleted property and keeps it in the array, so order()
        // still finds it.
        assertTrue(order("D202612000002").has("deleted"));
    }

    @Test
    public void theServerRefusesACancelOrDeleteOutOfTheirState() throws Exception {
        Activity list = Orders.open(R.id.fragment_person_orderlistLinear);
        // Only the server's copy changes; the row keeps the button of the status it was drawn
        // with.
        order("D202612000002").addProperty("orderStatus", "@!@7204");
        tap(list, "D202612000002", R.id.fragment_orderlist_item_btns_cancelorder);
        confirm();
        Idle.until(() -> "订单已发货，不能取消".equals(ShadowToast.getTextOfLatestToast()));
        order("D202612000006").addProperty("orderStatus", "@!@7203");
        tap(list, "D202612000006", R.id.fragment_orderlist_item_btns_delorder);
        confirm();
        Idle.until(() -> "订单待发货，不能删除".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(order("D202612000006").has("deleted"));
    }

    @Test
    public void buyAgainPutsTheProductsInTheCartAndShowsIt() throws Exception {
        Activity list = Orders.open(R.id.fragment_person_orderlistLinear);
        tap(list, "D202612000006", R.id.btn_buy_again);
        // Buying again moves to the cart fragment, so the wait polls until that tag is attached.
        Idle.until(() -> shownFragment(list, ShoppingCartFragmentTest.TAG) != null);
        JsonArray cart = ShopTestRunner.shop().state().cart(LoggedIn.SEED_USER);
        assertEquals(1, cart.size());
        assertEquals("CP100401", cart.get(0).getAsJsonObject().get("productCode").getAsString());
        // The cancelled seed order holds one product with 12 items, which go into the cart as they
        // are.
        assertEquals(12, cart.get(0).getAsJsonObject().get("buyNo").getAsInt());
    }

    @Test
    public void buyAgainOfProductsNoLongerSoldSaysSo() throws Exception {
        Activity list = Orders.open(R.id.fragment_person_orderlistLinear);
        // Setting this status on the first SKU of the fourth product makes buy-again fail, and the
        // cart stays empty.
        ShopTestRunner.shop().state().data().getAsJsonArray("products").get(3).getAsJsonObject()
                .getAsJsonArray("skus").get(0).getAsJsonObject().addProperty("productStatus", "@!@5702");
        tap(list, "D202612000006", R.id.btn_buy_again);
        Idle.until(() -> "订单中的商品已不能购买".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ShopTestRunner.shop().state().cart(LoggedIn.SEED_USER).size());
    }

    @Test
    public void theInstallDateIsPickedAmongTheAllowedDays() throws Exception {
        Activity list = Orders.open(R.id.rl_install);
        tap(list, "D202612000004", R.id.fragment_orderlist_item_btns_install);
        CalendarActivity calendar = follow(CalendarActivity.class);
        // Confirming before choosing a day only shows a toast; the day cells arrive later from the
        // server's answer.
        calendar.findViewById(R.id.menu_btn_right).performClick();
        assertEquals("请选择安装时间", ShadowToast.getTextOfLatestToast());
        Idle.until(() -> ((LinearLayout) calendar.findViewById(R.id.ll)).getChildCount() > 0);

        Calendar first = Calendar.getInstance();
        // The first day that can be picked is expected to be two days after today, formatted as
        // the server date is compared below.
        first.add(Calendar.DAY_OF_MONTH, 2);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(first.getTime());
        // firstOpenDay is expected to find that day first; a null result would throw on the click.
        View cell = firstOpenDay(calendar.findViewById(R.id.ll));
        cell.performClick();
        calendar.findViewById(R.id.menu_btn_right).performClick();
        Idle.until(calendar::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The server stores the chosen day as epoch milliseconds, formatted here in the default
        // time zone for comparison.
        long chosen = order("D202612000004").get("installDate").getAsLong();
        assertEquals(day, new SimpleDateFormat("yyyy-MM-dd").format(chosen));
    }

    @Test
    public void noInstallDaysForAnOrderNotWaitingForIt() throws Exception {
        Activity list = Orders.open(R.id.rl_install);
        // The button is taken while the row still shows the waiting state; the status is changed
        // afterwards so that the calendar's request is refused.
        View install = row(list, "D202612000004").findViewById(R.id.fragment_orderlist_item_btns_install);
        order("D202612000004").addProperty("orderStatus", "@!@7205");
        install.performClick();
        CalendarActivity calendar = follow(CalendarActivity.class);
        Idle.until(() -> "订单已完成，不能预约安装".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, no day cells are added to the calendar.
        assertEquals(0, ((LinearLayout) calendar.findViewById(R.id.ll)).getChildCount());
    }

    /** The first day cell that can be tapped. */
    private static View firstOpenDay(View view) {
        // Depth-first search in child order: the first view with a click listener wins, except the
        // ll container itself, so the search goes down into its cells.
        if (view.getId() != R.id.ll && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstOpenDay(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no view in the tree has a click listener.
        return null;
    }
}
