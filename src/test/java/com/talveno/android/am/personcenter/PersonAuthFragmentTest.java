/*
 * Exercises the me tab of FrameTabActivity against the test shop server through the MeTab helpers:
 * open() builds the tab activity, tap() clicks a view, and started() and follow() are given the
 * activity class a tap should launch. Each test first sets the login state, either clearing the
 * stored user or logging in the seed user. Some tests also edit the server's state before or
 * between taps, so that the tab's next load reflects the change. The tests cover the guest view,
 * the logged-in counts, the rows' destinations, the version check and logout.
 */
package com.talveno.android.am.personcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.talveno.android.am.F;
import com.talveno.android.am.Idle;
import com.talveno.android.am.LoggedIn;
import com.talveno.android.am.R;
import com.talveno.android.am.discountticket.DiscountTicketlFragment;
import com.talveno.android.am.frame.FrameSecondLevelActivity;
import com.talveno.android.am.frame.FrameTabActivity;
import com.talveno.android.am.h5.CommonActivity;
import com.talveno.android.am.homepage.HomepageFragment;
import com.talveno.android.am.loginpage.login.LoginActivity;
import com.talveno.android.am.loginpage.service.UserLoginService;
import com.talveno.android.am.messagepage.MessageActivity;
import com.talveno.android.am.messagepage.MessageCenterFragment;
import com.talveno.android.am.order.OrderListFragment;
import com.talveno.android.am.wallet.Utils.MyPreferenceManager;
import com.talveno.android.am.wallet.WalletFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopState;
import shopserver.ShopTestRunner;

import static com.talveno.android.am.MeTab.badge;
import static com.talveno.android.am.MeTab.follow;
import static com.talveno.android.am.MeTab.open;
import static com.talveno.android.am.MeTab.shown;
import static com.talveno.android.am.MeTab.started;
import static com.talveno.android.am.MeTab.tap;
import static com.talveno.android.am.MeTab.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(ShopTestRunner.class)
public class PersonAuthFragmentTest {

    /**
     * The server state is taken from the runner's shop. Tests write to it before the tab loads, so
     * the app's requests read the changed values.
     */
    private final ShopState state = ShopTestRunner.shop().state();

    @Test
    public void loggedOutItsWalletLeadsToLogin() {
        // With no stored user the tab renders the guest title.
        UserLoginService.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(null);
        FrameTabActivity tabs = open().get();
        assertEquals("登录/注册", text(tabs, R.id.fragment_personcenter_title_username));
        tap(tabs, R.id.fragment_person_wallet);
        // The wallet row first opens a second-level screen, and from there the login activity is
        // started.
        follow(FrameSecondLevelActivity.class);
        started(LoginActivity.class);
    }

    @Test
    public void loggedInItShowsTheUserCouponsOrdersAndMessages() throws Exception {
        LoggedIn.as(LoggedIn.SEED_USER);
        // reviewed on the server since the login: the tab asks for the state
        state.user(LoggedIn.SEED_USER).addProperty("bak1", "@!@6103");

        final FrameTabActivity tabs = open().get();
        // All three are waited for before any assertion, so none of the views below is read before
        // it is filled in.
        Idle.until(() -> shown(tabs, R.id.tv_install_num) && "已认证".equals(text(tabs, R.id.fragment_person_authMsg))
                && badge(tabs, R.id.fragment_person_messagecount) != null);
        assertEquals("张先生", text(tabs, R.id.fragment_personcenter_title_username));
        assertEquals("2", text(tabs, R.id.fragment_person_discount_msg));
        // the order list's tabs of the seed user: to pay 1, to receive 2, to measure 1, to install 1
        assertEquals("1", text(tabs, R.id.tv_payment_num));
        assertEquals("2", text(tabs, R.id.tv_receive_num));
        assertEquals("1", text(tabs, R.id.tv_measure_num));
        assertEquals("1", text(tabs, R.id.tv_install_num));
        assertEquals("2", badge(tabs, R.id.fragment_person_messagecount).getText().toString());
    }

    @Test
    public void itsRowsOpenTheirScreens() {
        LoggedIn.as(LoggedIn.SEED_USER);
        FrameTabActivity tabs = open().get();
        // Each opens() call taps one row and checks the launched host, the fragment name it
        // carries and the bundle's flag. Only the install row passes a flag.
        opens(tabs, R.id.fragment_person_messageLinear, MessageActivity.class, MessageCenterFragment.class, null);
        opens(tabs, R.id.fragment_person_wallet, FrameSecondLevelActivity.class, WalletFragment.class, null);
        opens(tabs, R.id.fragment_person_orderlistLinear, FrameSecondLevelActivity.class, OrderListFragment.class, null);
        opens(tabs, R.id.rl_install, FrameSecondLevelActivity.class, OrderListFragment.class, "install");
        opens(tabs, R.id.fragment_person_discountLinear, FrameSecondLevelActivity.class, DiscountTicketlFragment.class, null);
        opens(tabs, R.id.fragment_person_authLinear, FrameSecondLevelActivity.class, PersonMyAuthFragment.class, null);
        tap(tabs, R.id.h5_button);
        // The h5 button starts CommonActivity with the url extra "index".
        assertEquals("index", started(CommonActivity.class).getStringExtra("url"));
        tap(tabs, R.id.fragment_person_phoneLinear);
        // The phone row starts no activity; it adds a dialog fragment tagged "dialog" to the tab
        // activity.
        assertTrue(tabs.getSupportFragmentManager().findFragmentByTag("dialog") instanceof PersoncenterCallDialogFragment);
    }

    @Test
    public void versionCheckSaysItIsTheLatestOrOffersTheUpgrade() throws Exception {
        // No login here: the version check also runs for a guest.
        FrameTabActivity tabs = open().get();
        tap(tabs, R.id.fragment_person_versionLinear);
        // While the server's app version is unchanged, the check ends in the latest-version toast.
        Idle.until(() -> "当前为最新版本！".equals(ShadowToast.getTextOfLatestToast()));

        // Setting the server's version to 2.3.0 makes the next check show the update dialog
        // instead. The presence of its cancel button is what identifies that dialog.
        state.app().addProperty("version", "2.3.0");
        tap(tabs, R.id.fragment_person_versionLinear);
        Idle.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update_cancel) != null);
    }

    @Test
    public void logoutClearsTheUserAndTheCartAndGoesHome() {
        LoggedIn.as(LoggedIn.SEED_USER);
        // The stored phone is written so that the test can check logout clears it back to empty.
        MyPreferenceManager.getInstance(RuntimeEnvironment.getApplication()).writeString("phone", LoggedIn.SEED_USER);
        FrameTabActivity tabs = open().get();
        // Sets a cart of three with its badge showing, so logout has a count and a badge to reset.
        F.cartNum = "3";
        tabs.badgeView.show();

        tap(tabs, R.id.fragment_personcenter_logout_button);
        // Logout asks for confirmation in a dialog. executePendingTransactions then applies the
        // switch to the home tab before the fragments are checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.fragment_person_logout_ok).performClick();
        tabs.getSupportFragmentManager().executePendingTransactions();
        assertNull(UserLoginService.getInstance(tabs).getUserInfo());
        assertEquals("", MyPreferenceManager.getInstance(tabs).readString("phone", ""));
        assertEquals("0", F.cartNum);
        assertEquals(View.GONE, tabs.badgeView.getVisibility());
        // After logout only the HomepageFragment is visible; every other tab fragment must be
        // hidden.
        for (Fragment tab : tabs.getSupportFragmentManager().getFragments()) {
            assertEquals(tab instanceof HomepageFragment, tab.isVisible());
        }
        // back on the me tab: the guest's name, not the old user's
        tap(tabs, R.id.frame_tab_me);
        assertEquals("登录/注册", text(tabs, R.id.fragment_personcenter_title_username));
    }

    /** Taps the row and checks the screen it opens, with the "flag" it passes. */
    private static void opens(Activity tabs, int row, Class<?> host, Class<?> fragment, String flag) {
        tap(tabs, row);
        // asSubclass throws at once if the given host is not an Activity class.
        Intent intent = started(host.asSubclass(Activity.class));
        assertEquals(fragment.getName(), intent.getStringExtra("fragmentName"));
        Bundle args = intent.getBundleExtra("fragmentBundle");
        // A missing bundle counts as a null flag, so rows that pass no bundle match a null
        // expectation.
        assertEquals(flag, args == null ? null : args.getString("flag"));
    }
}
