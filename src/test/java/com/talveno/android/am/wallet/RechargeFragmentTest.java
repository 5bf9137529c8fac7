package com.talveno.android.am.wallet;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talveno.android.am.Idle;
import com.talveno.android.am.LoggedIn;
import com.talveno.android.am.R;
import com.talveno.android.am.frame.FrameSecondLevelActivity;
import com.talveno.android.am.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import shopserver.ShopTestRunner;

import static com.talveno.android.am.MeTab.follow;
import static com.talveno.android.am.MeTab.open;
import static com.talveno.android.am.MeTab.tap;
import static com.talveno.android.am.MeTab.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ShopTestRunner.class)
public class RechargeFragmentTest {

    @Test
    public void aPaidWechatRechargeGoesBackToTheWallet() throws Exception {
        LoggedIn.as(LoggedIn.SEED_USER);
        tap(open().get(), R.id.fragment_person_wallet);
        Activity screen = follow(FrameSecondLevelActivity.class);
        Idle.until(() -> "¥268.50".equals(text(screen, R.id.tv_balance)));
        tap(screen, R.id.btn_recharge);
        ListView list = (ListView) screen.findViewById(R.id.lv_detial);
        Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        ShadowLooper.idleMainLooper();

        WXAPIFactory.setNextRespForTest(0, null);
        tap(screen, R.id.fragment_pay_weixin_linear);
        tap(screen, R.id.btn_recharge_sure);
        Idle.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // the payment service tells the shop that the recharge was paid
        JsonObject order = ShopTestRunner.shop().state().data().getAsJsonArray("rechargeOrders").get(0).getAsJsonObject();
        HttpURLConnection notice = (HttpURLConnection) new URL(ShopTestRunner.shop().url()
                + "/app/data/api/rechargenotify").openConnection();
        notice.setDoOutput(true);
        notice.getOutputStream().write(("out_trade_no=" + order.get("orderCode").getAsString()).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, notice.getResponseCode());

        WXPayEntryActivity back = follow(WXPayEntryActivity.class);
        Idle.until(back::isFinishing);
        Idle.until(() -> {
            for (Fragment shown : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                if (shown instanceof WalletFragment && shown.isVisible()
                        && "¥768.50".equals(((TextView) shown.getView().findViewById(R.id.tv_balance)).getText().toString())) {
                    return true;
                }
            }
            return false;
        });
    }
}
