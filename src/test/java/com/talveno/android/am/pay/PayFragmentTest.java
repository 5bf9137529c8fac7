/*
 * Pays an order from the pay page that follows checkout, using the member wallet, Alipay, WeChat
 * Pay or UnionPay. payPage sets the seed wallet's balance in the server's JSON state, submits a
 * checkout of two CP100101, and waits for the balance to show. The wallet field points at that
 * same JSON object, so tests can change the server's balance mid-test and read it afterwards. For
 * the online channels the app reports the SDK result to the server, but the order stays unpaid
 * until paymentServiceNotifiesPaid posts to the server's notify endpoint. Results the app reports
 * after a delay are awaited with later, which advances the main looper clock.
 */
package com.talveno.android.am.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.talveno.android.am.Idle;
import com.talveno.android.am.R;
import com.talveno.android.am.order.OrderListFragment;
import com.talveno.android.am.ordersubmit.Checkout;
import com.talveno.android.am.shoppingcart.Cart;
import com.talveno.android.am.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import shopserver.ShopTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ShopTestRunner.class)
public class PayFragmentTest {

    private final JsonObject data = ShopTestRunner.shop().state().data();
    /**
     * The same JsonObject the server keeps, so writes here change the server's balance and reads
     * see its updates.
     */
    private final JsonObject wallet = data.getAsJsonObject("memberWallets").getAsJsonObject("U10001");

    /** The pay page of a new order of two CP100101 (256.00 to pay), once it shows the balance. */
    public static Activity payPage(String balance) throws Exception {
        // Set before the order is made, so the pay page loads this balance.
        ShopTestRunner.shop().state().data().getAsJsonObject("memberWallets").getAsJsonObject("U10001")
                .addProperty("walletAccount", balance);
        Activity page = submitted("CP100101", 2);
        // Waits for the amounts to load before submitting.
        Idle.until(() -> "¥ 256.00".equals(text(page, R.id.fragment_ordersubmit_pay_value)));
        tap(page, R.id.fragment_ordersubmit_ok);
        Idle.until(() -> last(page) instanceof PayFragment);
        // The balance text arrives after the fragment, and payPage returns only once it shows.
        Idle.until(() -> text(page, R.id.tv_balance).startsWith("(余额:"));
        return page;
    }

    /** The checkout of the seed user's cart (pairs: "CP100101", 2, ...) to its default address, submitted. */
    public static Activity submitted(Object... items) throws Exception {
        // Seeds the address that Checkout.pickAddress then chooses.
        Checkout.address(1, "张三", "310104", "徐汇区", true);
        Cart.open(items).findViewById(R.id.fragment_shopping_cart_ok).performClick();
        Activity page = Cart.next();
        // Waits for the default delivery way, which shows once the checkout has loaded.
        Idle.until(() -> "送货到楼下".equals(text(page, R.id.fragment_ordersubmit_way_value)));
        Checkout.pickAddress(page);
        ((EditText) page.findViewById(R.id.fragment_ordersubmit_kb)).setText("横铺");
        return page;
    }

    public static Fragment last(Activity page) {
        ShadowLooper.idleMainLooper();
        List<Fragment> fragments = ((FragmentActivity) page).getSupportFragmentManager().getFragments();
        // Gives null when no fragment is added yet, so a polled instanceof check is simply false.
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    public static String text(Activity activity, int id) {
        ShadowLooper.idleMainLooper();
        TextView view = (TextView) activity.findViewById(id);
        // A missing view reads as empty, so polling can run before the view exists.
        return view == null ? "" : view.getText().toString();
    }

    private static void tap(Activity page, int id) {
        page.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the condition while time goes on (the app reports a payment's result 3 s later). */
    private static void later(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        Idle.until(() -> {
            // Each poll moves the main looper clock on by 500 ms, so a result posted 3 s later
            // shows after about six polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return condition.call();
        });
    }

    private static JsonObject order() {
        return ShopTestRunner.shop().state().orders().get(0).getAsJsonObject();
    }

    /** The payment service tells the shop that the order was paid. */
    private static void paymentServiceNotifiesPaid() throws IOException {
        HttpURLConnection notice = (HttpURLConnection) new URL(ShopTestRunner.shop().url()
                + "/app/data/api/paynotify").openConnection();
        notice.setDoOutput(true);
        // The form body names the order by its payOrderCode as out_trade_no, and the server must
        // answer 200.
        notice.getOutputStream().write(("out_trade_no=" + order().get("payOrderCode").getAsString())
                .getBytes(StandardCharsets.UTF_8));
        assertEquals(200, notice.getResponseCode());
    }

    @Test
    public void theWalletPaysAnOrderItCoversAndTheOrderListFollows() throws Exception {
        Activity page = payPage("268.50");
        assertEquals("￥256.00", text(page, R.id.tv_account));
        assertEquals("(余额:268.50)", text(page, R.id.tv_balance));
        // 268.50 covers 256.00, so nothing is left for another pay way, and the wallet ends at
        // 268.50 - 256.00 = 12.50.
        assertEquals("0.00", text(page, R.id.tv_needpay));
        tap(page, R.id.btn_sure);
        Idle.until(() -> last(page) instanceof OrderListFragment);
        assertTrue(ShadowToast.showedToast("支付成功"));
        assertEquals("@!@7903", order().get("payStatus").getAsString());
        assertEquals("@!@7203", order().get("orderStatus").getAsString());
        assertEquals("12.50", wallet.get("walletAccount").getAsString());
    }

    @Test
    public void aShortWalletNeedsAPayWayAndTheServerChecksTheBalance() throws Exception {
        Activity page = payPage("100.00");
        // 256.00 - 100.00 = 156.00 left to pay.
        assertEquals("156.00", text(page, R.id.tv_needpay));
        tap(page, R.id.btn_sure);
        // With the wallet short and no pay way chosen, confirming only shows this toast.
        assertTrue(ShadowToast.showedToast("钱包余额不足,请选择一种支付方式"));

        // the balance the page showed is gone on the server meanwhile
        wallet.addProperty("walletAccount", "30.00");
        tap(page, R.id.fragment_pay_zhifubao_linear);
        tap(page, R.id.btn_sure);
        Idle.until(() -> ShadowToast.showedToast("钱包余额不足"));
        assertEquals("@!@7901", order().get("payStatus").getAsString());
        assertEquals("30.00", wallet.get("walletAccount").getAsString());
    }

    @Test
    public void anAlipayPaymentNotPaidLeavesTheOrderUnpaid() throws Exception {
        Activity page = payPage("100.00");
        tap(page, R.id.fragment_pay_zhifubao_linear);
        tap(page, R.id.btn_sure);
        Idle.until(() -> order().has("onlinePay"));
        // The online part is the amount the wallet does not cover, 156.00.
        assertEquals("156.00", order().get("onlinePay").getAsString());
        later(() -> last(page) instanceof OrderListFragment);
        assertTrue(ShadowToast.showedToast("支付未完成，订单未支付"));
        // The server stores the SDK status the app reports as reportedStatus, and the wallet is
        // not charged for an unfinished payment.
        assertEquals("6001", order().get("reportedStatus").getAsString());
        assertEquals("@!@7901", order().get("payStatus").getAsString());
        assertEquals("100.00", wallet.get("walletAccount").getAsString());
    }

    @Test
    public void onlyThePaymentServicesNoticeMakesAnOrderPaid() throws Exception {
        // Makes the next Alipay result report 9000; even so, the order stays unpaid until the
        // notice below.
        PayTask.setNextResultForTest("resultStatus={9000};memo={};result={}");
        Activity page = payPage("100.00");
        tap(page, R.id.fragment_pay_zhifubao_linear);
        tap(page, R.id.btn_sure);
        Idle.until(() -> order().has("onlinePay"));
        later(() -> ShadowToast.showedToast("支付未完成，订单未支付"));
        assertEquals("9000", order().get("reportedStatus").getAsString());
        assertEquals("@!@7901", order().get("payStatus").getAsString());

        paymentServiceNotifiesPaid();
        assertEquals("@!@7903", order().get("payStatus").getAsString());
        // After the notice the 100.00 wallet part is taken as well, leaving 0.00.
        assertEquals("0.00", wallet.get("walletAccount").getAsString());
    }

    @Test
    public void aPaidWechatPaymentGoesToTheOrderList() throws Exception {
        // Sets the next WeChat response code to 0 before the pay page opens.
        WXAPIFactory.setNextRespForTest(0, null);
        Activity page = payPage("0.00");
        tap(page, R.id.fragment_pay_weixin_linear);
        tap(page, R.id.btn_sure);
        Idle.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        paymentServiceNotifiesPaid();
        // Cart.next builds the started WeChat result activity, which finishes once it has handled
        // the response.
        Activity back = Cart.next();
        Idle.until(back::isFinishing);
        Idle.until(() -> last(page) instanceof OrderListFragment);
        assertEquals("@!@7903", order().get("payStatus").getAsString());
    }

    @Test
    public void aCancelledWechatPaymentLeavesTheOrderUnpaid() throws Exception {
        Activity page = payPage("100.00");
        tap(page, R.id.fragment_pay_weixin_linear);
        tap(page, R.id.btn_sure);
        Idle.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity back = Cart.next();
        assertEquals(WXPayEntryActivity.class, back.getClass());
        Idle.until(back::isFinishing);
        assertTrue(ShadowToast.showedToast("支付未完成，订单未支付"));
        // With no response set in this test, the result activity reports -2 and the order stays
        // unpaid.
        assertEquals("-2", order().get("reportedStatus").getAsString());
        assertEquals("@!@7901", order().get("payStatus").getAsString());
        assertEquals("100.00", wallet.get("walletAccount").getAsString());
    }

    @Test
    public void anUnpaidUnionpayPaymentIsReportedAndTheOrderStaysUnpaid() throws Exception {
        Activity page = payPage("268.50");
        tap(page, R.id.fragment_pay_yinlian_linear);
        // The UnionPay row starts the plugin at once, with no confirm tap.
        Idle.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The plugin receives the pay order code with a TN prefix.
        assertEquals("TN" + order().get("payOrderCode").getAsString(), started.getStringExtra(PayActivity.EXTRA_TN));
        Activity plugin = Robolectric.buildActivity(PayActivity.class, started).setup().get();
        // Hands the plugin's result back to the pay page as an activity result.
        shadowOf(page).receiveResult(started, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
        later(() -> ShadowToast.showedToast("支付未完成，订单未支付"));
        assertEquals("cancel", order().get("reportedStatus").getAsString());
        assertEquals("@!@7901", order().get("payStatus").getAsString());
        // An unpaid UnionPay result keeps the pay page on screen, unlike the Alipay and WeChat
        // cases.
        assertTrue(last(page) instanceof PayFragment);
    }

    @Test
    public void backGoesToTheOrderList() throws Exception {
        Activity page = payPage("268.50");
        // Back leaves the pay page for the order list and does not change the payment status.
        page.onBackPressed();
        Idle.until(() -> last(page) instanceof OrderListFragment);
        assertEquals("@!@7901", order().get("payStatus").getAsString());
    }
}
