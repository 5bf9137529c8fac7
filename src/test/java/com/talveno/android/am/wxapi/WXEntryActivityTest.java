/*
 * Drives WeChat sign-in from the logon page. A test may queue WeChat's answer with
 * WXAPIFactory.setNextRespForTest before building LogonActivity. signIn then taps the button and
 * builds the WXEntryActivity that the tap started, and the test checks the latest toast, which
 * pages are finishing and whether a user is stored. Tests whose answer is ERR_OK poll with
 * Idle.until before asserting, and a login is confirmed against the session state of
 * ShopTestRunner's server.
 */
package com.talveno.android.am.wxapi;

import android.content.Intent;

import com.talveno.android.am.Idle;
import com.talveno.android.am.MeTab;
import com.talveno.android.am.R;
import com.talveno.android.am.frame.FrameTabActivity;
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
 * WeChat login: the WeChat stand-in answers the sign-in, the server replacement stands in for
 * WeChat's token service (the code gives the openid "o_wx_" + code) and logs in its member (L0003).
 */
@RunWith(ShopTestRunner.class)
public class WXEntryActivityTest {

    @Before
    public void guest() {
        // ShopTestRunner gives a fresh sandbox per test class, not per test, so a user stored by
        // an earlier test in this class would remain; clearing it here makes each test start as a
        // guest.
        UserLoginService.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(null);
    }

    /** Taps the WeChat button and opens the answer WeChat sends back. */
    private static WXEntryActivity signIn(LogonActivity logon) {
        logon.findViewById(R.id.login_weixin_button).performClick();
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Reading the next started intent and checking its class makes the test fail early if the
        // tap started anything but WXEntryActivity.
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // setup() runs create, start and resume, so the answer carried in the intent has been
        // handled by the time the activity is returned.
        return Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
    }

    @Test
    public void cancelledSignInClosesTheLogonPage() {
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
        // No answer is queued here, so this test relies on the default answer being a cancel.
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
    public void signInWithABoundWeixinLogsItsMemberIn() throws Exception {
        WXAPIFactory.setNextRespForTest(BaseResp.ErrCode.ERR_OK, "13800000001");
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
        WXEntryActivity entry = signIn(logon);
        // Both conditions are awaited because the login completes after the activity is built;
        // checking at once could find no stored user yet.
        Idle.until(() -> entry.isFinishing() && UserLoginService.getInstance(entry).getUserInfo() != null);
        UserLoginBean user = UserLoginService.getInstance(entry).getUserInfo();
        // Resolving the stored session id through the server's state shows that the server issued
        // the session to the member bound to this code.
        assertEquals("13800000001", ShopTestRunner.shop().state().sessionUserName(user.getSessionId()));
        assertTrue(logon.isFinishing());
        FrameTabActivity tabs = MeTab.open().get();
        assertEquals("微信用户", MeTab.text(tabs, R.id.fragment_personcenter_title_username));
    }

    @Test
    public void signInWithAnUnboundWeixinEndsWithoutAUser() throws Exception {
        WXAPIFactory.setNextRespForTest(BaseResp.ErrCode.ERR_OK, "unbound");
        WXEntryActivity entry = signIn(Robolectric.buildActivity(LogonActivity.class).setup().get());
        // Waiting on the toast as well as the finish keeps the null check from running before the
        // server has answered.
        Idle.until(() -> entry.isFinishing() && "该微信号未绑定会员".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(UserLoginService.getInstance(entry).getUserInfo());
    }

    @Test
    public void aCodeTheTokenServiceRefusesEndsTheSignIn() throws Exception {
        WXAPIFactory.setNextRespForTest(BaseResp.ErrCode.ERR_OK, "");
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
        WXEntryActivity entry = signIn(logon);
        Idle.until(() -> entry.isFinishing() && "授权异常".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(logon.isFinishing());
        assertNull(UserLoginService.getInstance(entry).getUserInfo());
    }
}
