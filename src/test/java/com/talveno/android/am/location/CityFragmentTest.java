/*
 * Drives the city picker from the home tab. The city label starts LocationActivity. Tapping a
 * listed city saves its code, name and map value to preferences and finishes with result 200.
 * Handing that result back makes the home show the city and reload its type labels. A second test
 * taps the located-city entry and expects the not-opened toast instead.
 */
package com.talveno.android.am.location;

import android.content.Intent;
import android.widget.TextView;

import com.talveno.android.am.Idle;
import com.talveno.android.am.OnScreen;
import com.talveno.android.am.R;
import com.talveno.android.am.frame.FrameTabActivity;
import com.talveno.android.am.wallet.Utils.MyPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ShopTestRunner.class)
public class CityFragmentTest {

    /**
     * Set by openPicker and kept so that a test can later pass the picker's result back to the
     * same home activity and resume it.
     */
    private ActivityController<FrameTabActivity> home;

    /** The home tab, then a tap on its city label: the city picker it starts. */
    private Intent openPicker() throws Exception {
        home = Robolectric.buildActivity(FrameTabActivity.class).setup();
        // Waiting for the first type label's default text ensures the initial load is done before
        // the city label is tapped.
        Idle.until(() -> "抛光砖".equals(text(home.get(), R.id.tv_type_1)));
        home.get().findViewById(R.id.tv_city).performClick();
        Intent pick = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), pick.getComponent().getClassName());
        // Pausing stands for the home going behind the picker, so a later resume() replays
        // onResume.
        home.pause();
        return pick;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void chosenCityIsSavedShownAndTheHomeReloadsForIt() throws Exception {
        Intent pick = openPicker();
        LocationActivity picker = Robolectric.buildActivity(LocationActivity.class, pick).setup().get();
        Idle.until(() -> OnScreen.text(picker.getWindow().getDecorView(), "北京") != null);
        assertNotNull(OnScreen.text(picker.getWindow().getDecorView(), "南京"));

        OnScreen.text(picker.getWindow().getDecorView(), "北京").performClick();
        assertTrue(picker.isFinishing());
        assertEquals(200, shadowOf(picker).getResultCode());
        assertEquals("110100", MyPreferenceManager.getInstance(picker).readString("cityCode", ""));
        assertEquals("北京", MyPreferenceManager.getInstance(picker).readString("cityName", ""));
        assertEquals("131", MyPreferenceManager.getInstance(picker).readString("cityMap", ""));

        // Robolectric does not route results between separately built activities, so the picker's
        // result intent is delivered to the home by hand.
        shadowOf(home.get()).receiveResult(pick, 200, shadowOf(picker).getResultIntent());
        home.resume();
        assertEquals("北京", text(home.get(), R.id.tv_city));
        // A changed first label shows that the home fetched its data again for the new city, not
        // just that the city text changed.
        Idle.until(() -> "实木地板".equals(text(home.get(), R.id.tv_type_1)));
        assertEquals("110100", LocationManager.getInstance(home.get()).getCurrentCityCode());
    }

    @Test
    public void locatedCityThatIsNotOpenedGetsAToastAndStays() throws Exception {
        LocationActivity picker = Robolectric.buildActivity(LocationActivity.class, openPicker()).setup().get();
        // The located-city entry is tapped without waiting for the list. The toast and the
        // still-running picker show that the tap was refused.
        picker.findViewById(R.id.fragment_city_location).performClick();
        assertEquals("当前城市未开通！", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }
}
