/*
 * Drives the login fragment through Robolectric inside FrameSecondLevelActivity, checking
 * registration, password reset, a wrong verification code and a plain login against the test shop
 * server. Each test starts with the stored user cleared, so every check on the logged-in phone
 * begins from null. throughCode walks the phone page and code page path that registration and
 * reset share, reading the code the server recorded for that purpose and phone. loggedInPhone maps
 * the app's stored session back to a user name on the server, so a test passes only when the app
 * and the server agree.
 */
package com.talveno.android.am.loginpage;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.talveno.android.am.Idle;
import com.talveno.android.am.R;
import com.talveno.android.am.core.utils.DigestUtils;
import com.talveno.android.am.core.utils.PreferencesUtils;
import com.talveno.android.am.frame.FrameSecondLevelActivity;
import com.talveno.android.am.frame.utils.FrameUtils;
import com.talveno.android.am.loginpage.bean.UserLoginBean;
import com.talveno.android.am.loginpage.service.UserLoginService;
import com.talveno.android.am.personcenter.PersonAuthFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import shopserver.AccountHandlers;
import shopserver.ShopTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The fragment flow, opened in FrameSecondLevelActivity as FrameUtils opens a fragment. */
@RunWith(ShopTestRunner.class)
public class LoginFragmentTest {

    /**
     * Built fresh before each test; every view lookup and fragment check goes through it.
     */
    private FrameSecondLevelActivity host;

    @Before
    public void openLoginFragment() {
        // Clears any user kept from an earlier test, so loggedInPhone starts from null.
        UserLoginService.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(null);
        // The two extras name the fragment class and tag the host reads to choose what to show, as
        // FrameUtils does when it opens a fragment.
        Intent intent = new Intent().putExtra(FrameUtils.FRAGMENT_NAME, LoginFragment.class.getName())
                .putExtra(FrameUtils.FRAGMENT_TAG, LoginFragment.TAG);
        // setup() runs the activity through its start lifecycle, so the fragment's views exist
        // before a test clicks anything.
        host = Robolectric.buildActivity(FrameSecondLevelActivity.class, intent).setup().get();
    }

    private Class<?> visible() {
        // Runs pending main-looper work first, so a fragment change posted by the last click is
        // committed before the check.
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment.getClass();
            }
        }
        // Reached when no fragment is visible, for example after the host has finished.
        return null;
    }

    private void type(int id, String text) {
        ((EditText) host.findViewById(id)).setText(text);
    }

    /** The user the app holds now, checked against the server's sessions. */
    private static String loggedInPhone() {
        UserLoginBean user = UserLoginService.getInstance(RuntimeEnvironment.getApplication()).getUserInfo();
        // Looks the stored session id up on the server instead of reading the phone from the bean,
        // so the result reflects what the server holds for that session.
        return user == null ? null : ShopTestRunner.shop().state().sessionUserName(user.getSessionId());
    }

    /** From LoginFragment's link through the phone and code pages, ending in the person center. */
    private void throughCode(int link, String purpose, String phone, String password) throws Exception {
        host.findViewById(link).performClick();
        assertEquals(RegistPhoneFragment.class, visible());
        type(R.id.fragment_regestphone_num, phone);
        host.findViewById(R.id.fragment_regestphone_button).performClick();
        assertEquals(RegistVerifyFragment.class, visible());

        // Waits until the server has recorded a code for this purpose and phone, so the line below
        // does not read null.
        Idle.until(() -> AccountHandlers.sentCode(ShopTestRunner.shop().state(), purpose, phone) != null);
        type(R.id.fragment_regestverify_code, AccountHandlers.sentCode(ShopTestRunner.shop().state(), purpose, phone));
        type(R.id.fragment_regestverify_password, password);
        host.findViewById(R.id.fragment_regestverify_button).performClick();
        // Waits for the page switch first, then for the stored session to map to this phone on the
        // server.
        Idle.until(() -> PersonAuthFragment.class == visible());
        Idle.until(() -> phone.equals(loggedInPhone()));
    }

    @Test
    public void aWrongCodeKeepsThePageAndStoresNoCredentials() throws Exception {
        host.findViewById(R.id.fragment_login_regist).performClick();
        assertEquals(RegistPhoneFragment.class, visible());
        type(R.id.fragment_regestphone_num, "13900000000");
        host.findViewById(R.id.fragment_regestphone_button).performClick();
        Idle.until(() -> AccountHandlers.sentCode(ShopTestRunner.shop().state(), AccountHandlers.REGIST, "13900000000") != null);
        String sent = AccountHandlers.sentCode(ShopTestRunner.shop().state(), AccountHandlers.REGIST, "13900000000");
        // Picks a code that differs from the one sent: 000000, or 111111 when the server happened
        // to send 000000.
        type(R.id.fragment_regestverify_code, "000000".equals(sent) ? "111111" : "000000");
        type(R.id.fragment_regestverify_password, "abc12345");
        // Clears earlier toasts so the wait below only matches one raised by this click.
        ShadowToast.reset();
        host.findViewById(R.id.fragment_regestverify_button).performClick();
        Idle.until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("验证码错误"));
        assertEquals(RegistVerifyFragment.class, visible());
        // No password was written to preferences, so the empty default comes back.
        assertEquals("", PreferencesUtils.getString(host, "password", ""));
        assertNull(loggedInPhone());
    }

    @Test
    public void registeringEndsLoggedInInThePersonCenter() throws Exception {
        throughCode(R.id.fragment_login_regist, AccountHandlers.REGIST, "13900000000", "abc12345");
    }

    @Test
    public void resetEndsLoggedInWithTheNewPassword() throws Exception {
        throughCode(R.id.fragment_login_fetchPassword, AccountHandlers.FETCH, "13800000000", "654321");
        // The server stores the md5 of the password, so the reset is checked by hashing the new
        // one the same way.
        assertEquals(DigestUtils.md5("654321"), ShopTestRunner.shop().state().user("13800000000").get("password").getAsString());
    }

    @Test
    public void registeredUserLogsInAndReturns() throws Exception {
        // 13800000000 with 123456 is a user the test server already knows, the same phone the
        // reset test uses.
        type(R.id.fragment_login_phone, "13800000000");
        type(R.id.fragment_login_password, "123456");
        host.findViewById(R.id.fragment_login_button).performClick();
        // A successful login finishes the host activity, so the wait ends on that.
        Idle.until(host::isFinishing);
        assertEquals("13800000000", loggedInPhone());
    }
}
