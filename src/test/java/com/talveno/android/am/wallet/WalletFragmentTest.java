/*
 * Exercises the wallet fragment and its recharge flow against the test shop server's JSON state.
 * The data and wallet fields point into that live state, so a test can change what the server
 * returns and read what it stored after a payment. The static helpers build on each other: wallet
 * opens the me tab's wallet, packages opens the package list, and recharge taps one package.
 * paymentServiceNotifiesPaid posts the server-side payment notice. RechargeFragmentTest reuses
 * recharge, paymentServiceNotifiesPaid and showsBalance.
 */
package com.talveno.android.am.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talveno.android.am.Idle;
import com.talveno.android.am.LoggedIn;
import com.talveno.android.am.OnScreen;
import com.talveno.android.am.R;
import com.talveno.android.am.core.utils.PreferencesUtils;
import com.talveno.android.am.core.utils.TimeUtils;
import com.talveno.android.am.frame.FrameSecondLevelActivity;
import com.talveno.android.am.frame.FrameTabActivity;
import com.talveno.android.am.frame.utils.FrameUtils;
import com.talveno.android.am.webbrowser.WebBrowserActivity;
import com.talveno.android.am.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import shopserver.ShopTestRunner;

import static com.talveno.android.am.MeTab.follow;
import static com.talveno.android.am.MeTab.open;
import static com.talveno.android.am.MeTab.started;
import static com.talveno.android.am.MeTab.tap;
import static com.talveno.android.am.MeTab.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ShopTestRunner.class)
public class WalletFragmentTest {

    private final JsonObject data = ShopTestRunner.shop().state().data();
    /**
     * "U10001" is the seeded user, and its walletAccount and rebateAccount are what the payment
     * tests check.
     */
    private final JsonObject wallet = data.getAsJsonObject("memberWallets").getAsJsonObject("U10001");

    /** The me tab's wallet, once it shows the balance. */
    private static Activity wallet() throws Exception {
        LoggedIn.as(LoggedIn.SEED_USER);
        tap(open().get(), R.id.fragment_person_wallet);
        Activity screen = follow(FrameSecondLevelActivity.class);
        // The wait for the seeded "¥268.50" makes sure the wallet's request has finished before
        // anything is tapped.
        Idle.until(() -> "¥268.50".equals(text(screen, R.id.tv_balance)));
        return screen;
    }

    /** The wallet's recharge packages, once they have come. */
    private static ListView packages(Activity screen, int count) throws Exception {
        tap(screen, R.id.btn_recharge);
        ListView list = (ListView) screen.findViewById(R.id.lv_detial);
        // The adapter is null until the packages load, and the count wait makes sure the whole
        // list has arrived.
        Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    /** The recharge screen of the wallet's package at this row. */
    static Activity recharge(int row) throws Exception {
        Activity screen = wallet();
        // packages must reach exactly three rows here, which matches the seed data. Row 0 is the
        // 100 package with no rebate, and row 1 is the 500 package with a rebate of 20.
        tapRow(packages(screen, 3), row);
        return screen;
    }

    private static void tapRow(ListView list, int row) {
        // getView builds a new row just for the click, and the row index serves as both position
        // and id. The idle lets the click's work run before the caller reads the screen.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each row's texts, "|" between the texts of a row, ";" after each row. */
    private static String rows(ListView list, int... ids) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built straight from the adapter, so every row is read even if the ListView
            // has not laid it out.
            View row = list.getAdapter().getView(i, null, list);
            for (int id : ids) {
                TextView text = (TextView) row.findViewById(id);
                // A hidden text is written as empty, so the 100 package with a hidden rebate gives
                // "100||;".
                rows.append(text.getVisibility() == View.VISIBLE ? text.getText() : "").append('|');
            }
            rows.append(';');
        }
        return rows.toString();
    }

    /** The payment service tells the shop that the recharge order was paid. */
    static void paymentServiceNotifiesPaid(String orderCode) throws IOException {
        HttpURLConnection notice = (HttpURLConnection) new URL(ShopTestRunner.shop().url()
                + "/app/data/api/rechargenotify").openConnection();
        notice.setDoOutput(true);
        // The form body carries only out_trade_no, and any response code other than 200 fails the
        // test.
        notice.getOutputStream().write(("out_trade_no=" + orderCode).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, notice.getResponseCode());
    }

    /** Whether a shown wallet on the screen shows this balance. */
    static boolean showsBalance(Activity screen, String balance) {
        // All fragments are walked because a new wallet can be shown over the first one. Only a
        // visible WalletFragment whose tv_balance matches counts.
        for (Fragment shown : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (shown instanceof WalletFragment && shown.isVisible()
                    && balance.equals(((TextView) shown.getView().findViewById(R.id.tv_balance)).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    private JsonObject rechargeOrder() {
        return data.getAsJsonArray("rechargeOrders").get(0).getAsJsonObject();
    }

    @Test
    public void theWalletShowsTheBalanceAndOpensTheRecordsPageAndThePackages() throws Exception {
        Activity screen = wallet();
        tap(screen, R.id.rl_detailed);
        // The records row starts a WebBrowserActivity. Its bundle carries type 3 and a URL built
        // from the server URL, the user "U10001" and host=2.
        Bundle page = started(WebBrowserActivity.class).getBundleExtra("fragmentBundle");
        assertEquals(3, page.getInt("type"));
        assertEquals(ShopTestRunner.shop().url() + "/appH5/transaction_info.html?sysName=U10001&host=2",
                page.getString("web_url"));

        assertEquals("100||;500|赠送20元|;1000|赠送60元|;",
                rows(packages(screen, 3), R.id.tv_amount, R.id.tv_rebate));
    }

    @Test
    public void thePackagesComeAgainOnAPullAndATapOpensTheRecharge() throws Exception {
        Activity screen = wallet();
        ListView list = packages(screen, 3);
        // The fourth package reaches the list only through the pull below, so the count goes from
        // 3 to 4.
        data.getAsJsonArray("rechargePackages").add(JsonParser.parseString("{hsid: 4, amount: 2000, rebate: 150}"));
        OnScreen.pull(screen.findViewById(R.id.fragment_rechargelist_pullrefresh_framelayout));
        Idle.until(() -> list.getAdapter().getCount() == 4);

        tapRow(list, 3);
        assertEquals("¥2000.00", text(screen, R.id.tv_show_sum));
        assertEquals("赠送150元", text(screen, R.id.tv_show_rebate));
    }

    @Test
    public void anAlipayRechargeThatIsNotPaidLeavesTheBalance() throws Exception {
        Activity screen = recharge(0);
        tap(screen, R.id.btn_recharge_sure);
        // With no payment method chosen, the confirm tap only shows a toast.
        assertEquals("请选择一种支付方式", ShadowToast.getTextOfLatestToast());

        tap(screen, R.id.fragment_pay_zhifubao_linear);
        tap(screen, R.id.btn_recharge_sure);
        Idle.until(() -> "支付失败。交易状态码：6001".equals(ShadowToast.getTextOfLatestToast()));
        // The unpaid toast comes only after app time has moved on, so the clock advances three
        // seconds between the two waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Idle.until(() -> "充值未完成，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        // The server must hold the status the app reported for the order, while the balance stays
        // at the seeded 268.50.
        assertEquals("@!@7901", rechargeOrder().get("payStatus").getAsString());
        assertEquals("6001", rechargeOrder().get("reportedStatus").getAsString());
        assertEquals("268.50", wallet.get("walletAccount").getAsString());
    }

    @Test
    public void aWechatRechargeThatIsNotPaidLeavesTheBalance() throws Exception {
        Activity screen = recharge(0);
        tap(screen, R.id.fragment_pay_weixin_linear);
        tap(screen, R.id.btn_recharge_sure);
        Idle.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        WXPayEntryActivity back = follow(WXPayEntryActivity.class);
        Idle.until(back::isFinishing);
        assertEquals("充值未完成，订单未支付", ShadowToast.getTextOfLatestToast());
        // The order code stored in preferences under "orderCode" must be the one the server
        // recorded for this recharge.
        assertEquals(rechargeOrder().get("orderCode").getAsString(), PreferencesUtils.getString(back, "orderCode"));
        assertEquals("@!@7901", rechargeOrder().get("payStatus").getAsString());
        assertEquals("268.50", wallet.get("walletAccount").getAsString());
    }

    @Test
    public void aRechargeThePaymentServiceReportsPaidGrowsTheBalance() throws Exception {
        // This is set before the recharge, so the pay call returns resultStatus 9000 and the
        // success toast appears. The balance still changes only after the server notice.
        PayTask.setNextResultForTest("resultStatus={9000};memo={};result={}");
        Activity screen = recharge(1);
        tap(screen, R.id.fragment_pay_zhifubao_linear);
        tap(screen, R.id.btn_recharge_sure);
        Idle.until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        paymentServiceNotifiesPaid(rechargeOrder().get("orderCode").getAsString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // the wallet shown again, over the first one
        Idle.until(() -> showsBalance(screen, "¥768.50"));
        // The 500 package adds 500 to 268.50, giving ¥768.50, and its rebate of 20 goes to
        // rebateAccount, not to the balance.
        assertEquals("20.00", wallet.get("rebateAccount").getAsString());
    }

    @Test
    public void theRecordsComeAgainOnAPull() throws Exception {
        LoggedIn.as(LoggedIn.SEED_USER);
        FrameTabActivity tabs = open().get();
        // nothing in the app opens the records: their host does
        FrameUtils.openFrameSecondLevelActivity(tabs, RechargeDetialFragment.class, null);
        Activity screen = follow(FrameSecondLevelActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.lv_detial);
        // The list waits for the two seeded records, which it shows in the reverse of their order
        // in records.
        Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        JsonArray records = wallet.getAsJsonArray("records");
        // Expected dates are formatted with TimeUtils.getTime from each record's createDate, so
        // the check does not depend on the date format.
        assertEquals("消费|31.50|" + TimeUtils.getTime(records.get(1).getAsJsonObject().get("createDate").getAsLong())
                        + "|;充值|+300.00|" + TimeUtils.getTime(records.get(0).getAsJsonObject().get("createDate").getAsLong()) + "|;",
                rows(list, R.id.tv_bussiness, R.id.tv_sum, R.id.tv_date));

        // A deep copy is appended so that the third record is a separate JSON object, and the pull
        // must then show three rows.
        JsonObject paid = records.get(0).getAsJsonObject().deepCopy();
        records.add(paid);
        OnScreen.pull(screen.findViewById(R.id.fragment_balace_pullrefresh_framelayout));
        Idle.until(() -> list.getAdapter().getCount() == 3);
    }
}
