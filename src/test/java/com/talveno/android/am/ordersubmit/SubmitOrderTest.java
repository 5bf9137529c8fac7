/*
 * Submits orders from the checkout page to the test shop server and reads the result back from the
 * server's state. Each test seeds an address and fills in the checkout. After the submit it waits
 * for the server to hold exactly one order and for the host to show the next fragment. That
 * fragment depends on the pay way: the pay page for online pay, the order list for cash on
 * delivery, and a pay channel for a loan. The order of the validation messages and the back-button
 * dialog are also covered, and in those cases no order reaches the server.
 */
package com.talveno.android.am.ordersubmit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talveno.android.am.Idle;
import com.talveno.android.am.LoggedIn;
import com.talveno.android.am.R;
import com.talveno.android.am.order.OrderListFragment;
import com.talveno.android.am.pay.PayFragment;
import com.talveno.android.am.pay.channel.PayChannelFragment;
import com.talveno.android.am.shoppingcart.Cart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopTestRunner;

import static com.talveno.android.am.ordersubmit.Checkout.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ShopTestRunner.class)
public class SubmitOrderTest {

    private static JsonObject order() {
        // Each test makes at most one order, so index 0 is that order.
        return ShopTestRunner.shop().state().orders().get(0).getAsJsonObject();
    }

    /** The fragment the checkout's host shows once the order is made. */
    private static Fragment shown(Activity page, Class<?> type) throws Exception {
        // Both waits are needed, because the order must exist on the server and the fragment swap
        // happens later on the main thread.
        Idle.until(() -> ShopTestRunner.shop().state().orders().size() == 1);
        Idle.until(() -> !((FragmentActivity) page).getSupportFragmentManager().getFragments().isEmpty()
                && type.isInstance(last(page)));
        return last(page);
    }

    private static Fragment last(Activity page) {
        java.util.List<Fragment> fragments = ((FragmentActivity) page).getSupportFragmentManager().getFragments();
        // The fragment added last is taken as the one on screen; this throws if none is added,
        // hence the isEmpty guard in shown.
        return fragments.get(fragments.size() - 1);
    }

    /**
     * Opens the pay way list, waits for its four rows, clicks the given row and confirms with the
     * add button. It idles after each click so the choice reaches the summary.
     */
    private static void pickPayWay(Activity page, int row) throws Exception {
        page.findViewById(R.id.fragment_ordersubmit_pay_way_layout).performClick();
        Idle.until(() -> page.findViewById(R.id.fragment_ordersubmit_delivery_list) != null
                && ((ListView) page.findViewById(R.id.fragment_ordersubmit_delivery_list)).getChildCount() == 4);
        ((ListView) page.findViewById(R.id.fragment_ordersubmit_delivery_list)).getChildAt(row)
                .findViewById(R.id.fragment_orderdelivery_item_linear).performClick();
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.fragment_ordersubmit_delivery_add_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void submitExpecting(Activity page, String message) throws Exception {
        // Clears earlier toasts so that an old message cannot satisfy the wait.
        ShadowToast.reset();
        page.findViewById(R.id.fragment_ordersubmit_ok).performClick();
        Idle.until(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theOrderIsMadeFromTheSelectedItemsWhichLeaveTheCart() throws Exception {
        Checkout.address(1, "张三", "310104", "徐汇区", true);
        Activity tabs = Cart.open("CP100101", 2, "CP300201", 3);
        // Clicks row 1's check box so only the first item goes to checkout; the asserts at the end
        // show the other item staying in the cart.
        Cart.list(tabs).getChildAt(1).findViewById(R.id.mCheckBox).performClick();
        tabs.findViewById(R.id.fragment_shopping_cart_ok).performClick();
        Activity page = Cart.next();
        Checkout.pickAddress(page);
        ((EditText) page.findViewById(R.id.fragment_ordersubmit_kb)).setText("横铺，留缝2mm");
        // 256 goods + 20 freight - the 20 coupon
        Idle.until(() -> "¥ 256.00".equals(text(page, R.id.fragment_ordersubmit_pay_value)));
        // The click happens only once the total is shown, so the submitted amount is the final
        // one.
        page.findViewById(R.id.fragment_ordersubmit_ok).performClick();

        Fragment pay = shown(page, PayFragment.class);
        JsonObject order = order();
        assertEquals(order.get("orderCode").getAsString(), pay.getArguments().getString("orderCode"));
        // The pay page receives the amount as a two-decimal string, while the order stores it as a
        // number.
        assertEquals("256.00", pay.getArguments().getString("needpay"));
        assertEquals(256.0, order.get("actualPayPrice").getAsDouble(), 0);
        assertEquals("@!@7201", order.get("orderStatus").getAsString());
        // The kb field's text is stored under the 开板信息 key of bakDesc.
        assertEquals("横铺，留缝2mm", order.getAsJsonObject("bakDesc").get("开板信息").getAsString());
        assertEquals("CP100101", order.getAsJsonArray("orderExpandDtoList").get(0).getAsJsonObject()
                .get("productCode").getAsString());
        // Only the ordered item leaves the cart; the unselected CP300201 line stays.
        assertEquals(1, ShopTestRunner.shop().state().cart(LoggedIn.SEED_USER).size());
        assertEquals("CP300201", ShopTestRunner.shop().state().cart(LoggedIn.SEED_USER).get(0)
                .getAsJsonObject().get("productCode").getAsString());
    }

    @Test
    public void cashOnDeliveryGoesToTheOrderList() throws Exception {
        Checkout.address(1, "张三", "310104", "徐汇区", true);
        Activity page = Checkout.open("CP100101", 2);
        Checkout.pickAddress(page);
        // Row 2 is cash on delivery, as the pay way text checked next shows. Its order gets a
        // different status code from the online-pay case.
        pickPayWay(page, 2);
        assertEquals(page.getString(R.string.fragment_ordersubmit_pay_cod), text(page, R.id.fragment_ordersubmit_pay_way_value));
        ((EditText) page.findViewById(R.id.fragment_ordersubmit_kb)).setText("竖铺");
        page.findViewById(R.id.fragment_ordersubmit_ok).performClick();
        shown(page, OrderListFragment.class);
        assertEquals("@!@7203", order().get("orderStatus").getAsString());
    }

    @Test
    public void aLoanGoesToItsPayChannel() throws Exception {
        Checkout.address(1, "张三", "310104", "徐汇区", true);
        Activity page = Checkout.open("CP100301", 12);
        Checkout.pickAddress(page);
        // Row 3 is the loan row, and the order's payType records it.
        pickPayWay(page, 3);
        ((EditText) page.findViewById(R.id.fragment_ordersubmit_kb)).setText("竖铺");
        page.findViewById(R.id.fragment_ordersubmit_ok).performClick();
        Fragment channel = shown(page, PayChannelFragment.class);
        assertEquals(order().get("orderCode").getAsString(), channel.getArguments().getString("orderCode"));
        assertEquals("@!@8108", order().get("payType").getAsString());
    }

    @Test
    public void anOrderNeedsItsRemarkAnAddressAndADeliveryTime() throws Exception {
        Checkout.address(1, "张三", "310104", "徐汇区", true);
        Activity page = Checkout.open("CP100101", 2, "CP200101", 1);
        // Each submit reports the first missing field, and each fix moves on to the next check:
        // remark, then address, then delivery time.
        submitExpecting(page, "请填写开板信息");
        ((EditText) page.findViewById(R.id.fragment_ordersubmit_kb)).setText("横铺");
        submitExpecting(page, "请填写完整地址或联系方式");
        Checkout.pickAddress(page);
        submitExpecting(page, "请选择配送时间");
        assertEquals(0, ShopTestRunner.shop().state().orders().size());
    }

    @Test
    public void bothRemarksGoWithTheOrder() throws Exception {
        Checkout.address(1, "张三", "310104", "徐汇区", true);
        Activity page = Checkout.open("CP100101", 2, "CP300201", 1);
        Checkout.pickAddress(page);
        ((EditText) page.findViewById(R.id.fragment_ordersubmit_kb)).setText("横铺");
        // With CP300201 in the order, a second remark (the waterpipe field) and a measure time are
        // also required.
        submitExpecting(page, "请填写户型信息");
        ((EditText) page.findViewById(R.id.fragment_ordersubmit_waterpipe)).setText("三室两厅");
        page.findViewById(R.id.fragment_ordersubmit_measure_layout).performClick();
        Idle.until(() -> shadowOf(page.getApplication()).getLatestPopupWindow() != null);
        // Confirms the measure popup with its preset day.
        shadowOf(page.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.deliverytime_confirm).performClick();
        page.findViewById(R.id.fragment_ordersubmit_ok).performClick();
        shown(page, PayFragment.class);
        assertEquals("横铺", order().getAsJsonObject("bakDesc").get("开板信息").getAsString());
        assertEquals("三室两厅", order().getAsJsonObject("bakDesc").get("户型信息").getAsString());
    }

    @Test
    public void upAsksBeforeLeavingTheCheckout() throws Exception {
        Activity page = Checkout.open("CP100101", 2);
        // The home button asks first: positive keeps the checkout open, and negative closes it.
        shadowOf(page).clickMenuItem(android.R.id.home);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("便宜不等人,确定不买了吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(page.isFinishing());

        shadowOf(page).clickMenuItem(android.R.id.home);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
    }
}
