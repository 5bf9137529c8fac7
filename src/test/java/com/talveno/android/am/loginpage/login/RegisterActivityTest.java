/*
 * Follows the register and forgotten-password flows that start from LoginActivity.
 * RegisterActivity takes the phone and a code sent through the test server, ActivitySetpwdActivity
 * takes the password twice, and both screens finish on success. Registering then ends with the
 * login screen finishing with a session for the new phone. A reset leaves the old password refused
 * and the new one accepted. Further tests cover a phone already registered, the sixty-second
 * resend countdown and a wrong code.
 */
package com.talveno.android.am.loginpage.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.talveno.android.am.Idle;
import com.talveno.android.am.R;
import com.talveno.android.am.loginpage.service.UserLoginService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import shopserver.AccountHandlers;
import shopserver.ShopTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ShopTestRunner.class)
public class RegisterActivityTest {

    private ActivityController<LoginActivity> login;

    @Before
    public void openLogin() {
        UserLoginService.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(null);
        login = Robolectric.buildActivity(LoginActivity.class).setup();
    }

    /**
     * Waits for the next started intent, checks its target class and builds that activity from it,
     * consuming the intent.
     */
    private static <T extends Activity> T follow(Class<T> expected) throws Exception {
        Idle.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** From the login screen's link to the code screen, a code sent to the phone and typed in. */
    private RegisterActivity codeTyped(int link, String purpose, String phone) throws Exception {
        login.get().findViewById(link).performClick();
        RegisterActivity register = follow(RegisterActivity.class);
        type(register, R.id.et_phone, phone);
        register.findViewById(R.id.btn_yzm).performClick();
        // The toast shows the server accepted the request, so the code it recorded for this
        // purpose and phone can be read and typed in.
        Idle.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(register, R.id.et_yzm, AccountHandlers.sentCode(ShopTestRunner.shop().state(), purpose, phone));
        return register;
    }

    /**
     * Sets the password on the next screen (a confirmation that differs is refused first), which
     * finishes with the code screen.
     */
    private static void setPassword(RegisterActivity register, String password) throws Exception {
        // With the phone and code typed in, the set button must already be enabled.
        assertTrue(register.findViewById(R.id.btn_set).isEnabled());
        register.findViewById(R.id.btn_set).performClick();
        final ActivitySetpwdActivity setpwd = follow(ActivitySetpwdActivity.class);
        type(setpwd, R.id.et_pwd, password);
        // Appending a 0 makes the confirmation differ by one character. That must be refused with
        // a toast, and the screen must stay open.
        type(setpwd, R.id.et_reinput, password + "0");
        setpwd.findViewById(R.id.btn_complete).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(setpwd.isFinishing());
        type(setpwd, R.id.et_reinput, password);
        setpwd.findViewById(R.id.btn_complete).performClick();
        Idle.until(setpwd::isFinishing);
        // Finishing the password screen also finishes the code screen behind it.
        assertTrue(register.isFinishing());
    }

    private void logIn(String phone, String password) {
        type(login.get(), R.id.edt_phone, phone);
        type(login.get(), R.id.edt_pwd, password);
        login.get().findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void registeringLogsTheNewUserIn() throws Exception {
        RegisterActivity register = codeTyped(R.id.tv_register, AccountHandlers.REGIST, "13900000000");
        setPassword(register, "abc12345");
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        // The login screen is paused and resumed as on returning from the register screens. It is
        // then expected to finish with a server session for the new phone.
        login.pause().resume();
        Idle.until(login.get()::isFinishing);
        String session = UserLoginService.getInstance(login.get()).getUserInfo().getSessionId();
        assertEquals("13900000000", ShopTestRunner.shop().state().sessionUserName(session));
    }

    @Test
    public void resetPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        RegisterActivity register = codeTyped(R.id.tv_forgot, AccountHandlers.FETCH, "13800000000");
        setPassword(register, "654321");
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        logIn("13800000000", "123456");
        // The old password is refused with the server's message, which proves the reset really
        // replaced it.
        Idle.until(() -> "手机号或密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        logIn("13800000000", "654321");
        Idle.until(login.get()::isFinishing);
    }

    @Test
    public void registeredPhoneGetsTheServersMessageAndCanResend() throws Exception {
        login.get().findViewById(R.id.tv_register).performClick();
        RegisterActivity register = follow(RegisterActivity.class);
        type(register, R.id.et_phone, "13800000000");
        Button send = (Button) register.findViewById(R.id.btn_yzm);
        send.performClick();
        Idle.until(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // After the server's refusal, the send button gets back its plain resend label and becomes
        // clickable again.
        assertEquals("重新发送", send.getText().toString());
        assertTrue(send.isClickable());
    }

    @Test
    public void countdownRunsSixtySeconds() throws Exception {
        RegisterActivity register = codeTyped(R.id.tv_register, AccountHandlers.REGIST, "13900000001");
        Button send = (Button) register.findViewById(R.id.btn_yzm);
        assertFalse(send.isClickable());
        // At 57 seconds the label still shows the bracketed remaining time. Another 4 seconds, 61
        // in all, pass the sixty-second mark and the plain label returns.
        shadowOf(register.getMainLooper()).idleFor(Duration.ofSeconds(57));
        assertTrue(send.getText().toString().startsWith("重新发送("));
        shadowOf(register.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("重新发送", send.getText().toString());
        assertTrue(send.isClickable());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        RegisterActivity register = codeTyped(R.id.tv_register, AccountHandlers.REGIST, "13900000002");
        String code = ((EditText) register.findViewById(R.id.et_yzm)).getText().toString();
        // Whatever code was sent, a different six-digit one is typed: 111111 if the sent code is
        // 000000, otherwise 000000.
        type(register, R.id.et_yzm, code.equals("000000") ? "111111" : "000000");
        register.findViewById(R.id.btn_set).performClick();
        Idle.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code starts no activity, so the started-activity queue stays empty.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
