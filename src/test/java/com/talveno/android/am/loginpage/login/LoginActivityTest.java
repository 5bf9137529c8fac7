/*
 * Tests LoginActivity as the app reaches it. A guest tapping the wallet row goes through
 * FrameSecondLevelActivity to the login screen. A successful login stores the user in
 * UserLoginService, the UserInfo table and preferences, and sets the CategoryFragment flag. Other
 * tests cover the button's length rules, an unknown phone, a banner login that reopens the banner
 * URL with the user's sysName, and a not-logged-in server answer that starts the login screen.
 * Each follow() call consumes one started intent, in order.
 */
package com.talveno.android.am.loginpage.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.activeandroid.query.Select;
import com.talveno.android.am.Idle;
import com.talveno.android.am.LoggedIn;
import com.talveno.android.am.R;
import com.talveno.android.am.categorypage.CategoryFragment;
import com.talveno.android.am.db.UserInfo;
import com.talveno.android.am.frame.FrameSecondLevelActivity;
import com.talveno.android.am.frame.FrameTabActivity;
import com.talveno.android.am.homepage.IndexWebActivity;
import com.talveno.android.am.loginpage.bean.UserLoginBean;
import com.talveno.android.am.loginpage.service.UserLoginService;
import com.talveno.android.am.wallet.Utils.MyPreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ShopTestRunner.class)
public class LoginActivityTest {

    @Before
    public void guest() {
        UserLoginService.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(null);
        // The static flag lives on between tests in the same process, so it is cleared here for
        // the check that login sets it.
        CategoryFragment.isLoginHasChangge = false;
    }

    /** Follows the intent the app starts next. */
    private static <T extends Activity> T follow(Class<T> expected) throws Exception {
        // Activities can be started from callbacks that run after a network answer. Peeking waits
        // without taking the intent; getNextStartedActivity then removes it, so the next follow
        // sees the following intent.
        Idle.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Robolectric only records the intent, so the expected activity is built from it by hand.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static LoginActivity typed(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_pwd)).setText(password);
        return login;
    }

    @Test
    public void guestLogsInFromTheWalletRow() throws Exception {
        FrameTabActivity tabs = Robolectric.buildActivity(FrameTabActivity.class).setup().get();
        tabs.findViewById(R.id.frame_tab_me).performClick();
        // The tab switch commits the person fragment on the main looper, and the wallet row exists
        // only after that.
        ShadowLooper.idleMainLooper();
        tabs.findViewById(R.id.fragment_person_wallet).performClick();
        // For a guest, the wallet row first opens a second-level page, which then starts the login
        // screen. Both intents are taken in that order.
        follow(FrameSecondLevelActivity.class);
        final LoginActivity login = follow(LoginActivity.class);

        typed(login, "13800000000", "123456").findViewById(R.id.btn_login).performClick();
        Idle.until(login::isFinishing);

        UserLoginBean user = UserLoginService.getInstance(login).getUserInfo();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("U10001", user.getSysName());
        // The same session id must also be in the first UserInfo row of the local database.
        assertEquals(user.getSessionId(), new Select().from(UserInfo.class).<UserInfo>execute().get(0).sessionId);
        assertEquals("13800000000", ShopTestRunner.shop().state().sessionUserName(user.getSessionId()));
        assertEquals("13800000000", MyPreferenceManager.getInstance(login).readString("phone", ""));
        assertTrue(CategoryFragment.isLoginHasChangge);
    }

    @Test
    public void buttonEnablesAtElevenDigitsAndSixToSixteenCharacters() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Ten digits keep the button disabled, and so does a five-character password. Eleven
        // digits with 6 to 16 characters enable it.
        assertFalse(typed(login, "1380000000", "123456").findViewById(R.id.btn_login).isEnabled());
        assertFalse(typed(login, "13800000000", "12345").findViewById(R.id.btn_login).isEnabled());
        assertTrue(typed(login, "13800000000", "123456").findViewById(R.id.btn_login).isEnabled());
        assertTrue(typed(login, "13800000000", "1234567890123456").findViewById(R.id.btn_login).isEnabled());

        // a 17th character typed at the end is taken out again
        EditText password = login.findViewById(R.id.edt_pwd);
        // With the cursor at the end, the appended 7 becomes the 17th character. It is removed and
        // the cursor is put back at 16.
        password.setSelection(16);
        password.append("7");
        assertEquals("你输入的字数已经超过了限制！", ShadowToast.getTextOfLatestToast());
        assertEquals("1234567890123456", password.getText().toString());
        assertEquals(16, password.getSelectionStart());
    }

    @Test
    public void unknownPhoneIsToldToRegister() throws Exception {
        LoginActivity login = typed(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13700000000", "123456");
        login.findViewById(R.id.btn_login).performClick();
        Idle.until(() -> "用户不存在，请注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(UserLoginService.getInstance(login).getUserInfo());
    }

    @Test
    public void bannerLoginOpensItsPageWithTheUser() throws Exception {
        // The banner URL ends in an empty userid parameter. After login the sysName U10001 is
        // appended to it, giving the URL checked below.
        Intent banner = new Intent().putExtra("flag", "HomepageFragment").putExtra("url", "http://h5/a?b=1&userid=");
        LoginActivity login = typed(Robolectric.buildActivity(LoginActivity.class, banner).setup().get(), "13800000000", "123456");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("http://h5/a?b=1&userid=U10001", follow(IndexWebActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void answerNotLoggedInOpensLogin() throws Exception {
        // the session the app holds has ended on the server; the "me" tab's order counts need one
        LoggedIn.as(LoggedIn.SEED_USER).setSessionId("ended");
        FrameTabActivity tabs = Robolectric.buildActivity(FrameTabActivity.class).setup().get();
        tabs.findViewById(R.id.frame_tab_me).performClick();
        // Opening the me tab requests order counts with the ended session. The server's
        // not-logged-in answer must then start LoginActivity.
        follow(LoginActivity.class);
    }
}
