package com.talveno.android.am.wxapi;

import android.content.Intent;

import com.talveno.android.am.Idle;
import com.talveno.android.am.R;
import com.talveno.android.am.loginpage.LogonActivity;
import com.talveno.android.am.loginpage.bean.UserLoginBean;
import com.talveno.android.am.loginpage.service.UserLoginService;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat login. The stand-in answers the sign-in itself; the code-for-token exchange that
 * WXEntryActivity posts to WeChat's own host can't run here, so the success path is taken up
 * at the app's login with the openid and token it would get (L0003).
 */
@RunWith(ShopTestRunner.class)
public class WXEntryActivityTest {

    @Before
    public void guest() {
        UserLoginService.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(null);
    }

    /** Taps the WeChat button and opens the answer WeChat sends back. */
    private static WXEntryActivity signIn(LogonActivity logon) {
        logon.findViewById(R.id.login_weixin_button).performClick();
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        return Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
    }

    @Test
    public void cancelledSignInClosesTheLogonPage() {
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
        WXEntryActivity entry = signIn(logon);
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertTrue(logon.isFinishing());
        assertNull(UserLoginService.getInstance(logon).getUserInfo());
    }

    @Test
    public void deniedSignInSaysSo() {
        WXAPIFactory.setNextRespForTest(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
        assertTrue(signIn(logon).isFinishing());
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weixinLoginStoresTheMemberOfTheOpenid() throws Exception {
        final WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.requestUserLoginFinish("o_wx_unknown", "token");
        Idle.until(() -> "该微信号未绑定会员".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(UserLoginService.getInstance(entry).getUserInfo());

        final WXEntryActivity next = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        next.requestUserLoginFinish("o_wx_13800000001", "token");
        Idle.until(next::isFinishing);
        UserLoginBean user = UserLoginService.getInstance(next).getUserInfo();
        assertEquals("13800000001", ShopTestRunner.shop().state().sessionUserName(user.getSessionId()));
    }
}
