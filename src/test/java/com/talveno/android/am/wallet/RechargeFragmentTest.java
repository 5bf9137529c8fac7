/*
 * Runs a WeChat recharge of the second package from start to end. The SDK's next response is set
 * to 0, the payment notice is posted for the order the server recorded, and the WXPayEntryActivity
 * must finish before the wallet shows the raised balance.
 */
package com.talveno.android.am.wallet;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.talveno.android.am.Idle;
import com.talveno.android.am.R;
import com.talveno.android.am.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopTestRunner;

import static com.talveno.android.am.MeTab.follow;
import static com.talveno.android.am.MeTab.tap;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ShopTestRunner.class)
public class RechargeFragmentTest {

    @Test
    public void aPaidWechatRechargeGoesBackToTheWallet() throws Exception {
        Activity screen = WalletFragmentTest.recharge(1);
        WXAPIFactory.setNextRespForTest(0, null);
        tap(screen, R.id.fragment_pay_weixin_linear);
        tap(screen, R.id.btn_recharge_sure);
        // The order is read from rechargeOrders only after this wait, once the payment activity
        // has been started.
        Idle.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        JsonObject order = ShopTestRunner.shop().state().data().getAsJsonArray("rechargeOrders").get(0).getAsJsonObject();
        WalletFragmentTest.paymentServiceNotifiesPaid(order.get("orderCode").getAsString());

        WXPayEntryActivity back = follow(WXPayEntryActivity.class);
        Idle.until(back::isFinishing);
        Idle.until(() -> WalletFragmentTest.showsBalance(screen, "¥768.50"));
    }
}
