/*
 * Follows where the welcome screen leads. A first start goes to the guide, the guide leads to the
 * tabs, and a later start goes straight to the tabs. When the test server reports a newer version,
 * the welcome screen shows an upgrade offer first. nextStarted advances app time and real time
 * together, because the move on happens after a delay and may wait on a server answer. The guide's
 * enter button stores the version under "isGuidePage", and after that a new welcome start skips
 * the guide.
 */
package com.talveno.android.am.welcomepage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.talveno.android.am.Idle;
import com.talveno.android.am.R;
import com.talveno.android.am.core.utils.PreferencesUtils;
import com.talveno.android.am.frame.FrameTabActivity;
import com.talveno.android.am.guidepage.GuidePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import shopserver.ShopTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ShopTestRunner.class)
public class WelcomeActivityTest {

    /** Runs the clock and the looper until an activity is started, or 5 s of app time pass. */
    private static Intent nextStarted() throws InterruptedException {
        // Fifty steps of 100 ms of looper time make up the 5 s limit. The short real sleep gives
        // other threads, such as network replies, time to post back before each check. On time-out
        // the method returns null, so a caller's getComponent fails.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void firstStartGoesThroughTheGuideAndTheNextStraightToTheTabs() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent guide = nextStarted();
        assertEquals(GuidePageActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        GuidePageActivity guidePage = Robolectric.buildActivity(GuidePageActivity.class, guide).setup().get();
        ((ViewPager) guidePage.findViewById(R.id.guide_page_viewpager)).setCurrentItem(2);
        guidePage.findViewById(R.id.guide_page_enter).performClick();
        assertEquals(FrameTabActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("2.2.0", PreferencesUtils.getString(guidePage, "isGuidePage"));

        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(FrameTabActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The welcome screen with a newer version on the server: the upgrade offer it shows. */
    private static Dialog upgradeOffer() throws Exception {
        // "2.3.0" is above the "2.2.0" the guide stores, so the welcome screen offers an upgrade
        // and must start no activity while the dialog is up.
        ShopTestRunner.shop().state().app().addProperty("version", "2.3.0");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Idle.until(() -> ShadowDialog.getLatestDialog() != null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void declinedUpgradeMovesOn() throws Exception {
        upgradeOffer().findViewById(R.id.dialog_update_cancel).performClick();
        assertEquals(GuidePageActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void acceptedUpgradeDownloadsThePackageForTheInstaller() throws Exception {
        upgradeOffer().findViewById(R.id.dialog_update_ok).performClick();
        // Accepting the offer downloads the package and then starts an ACTION_VIEW intent for the
        // package installer.
        Idle.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is looked up in the app's external downloads folder under the last path segment
        // of the intent's URI. It must match the server's stub file byte for byte.
        File saved = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                install.getData().getLastPathSegment());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/download/TileExpert.apk")), Files.readAllBytes(saved.toPath()));
    }
}
