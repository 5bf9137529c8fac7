/*
 * Checks which tab fragment FrameTabActivity shows after a TabChangeEvent on the default EventBus
 * and after a tabIndex extra at start or on a new intent. visibleTab idles the main looper so
 * pending fragment transactions finish, then scans every fragment the manager holds and fails if
 * more than one is visible. In these tests index 0 is the home page, 1 the categories and 3 the
 * person page.
 */
package com.talveno.android.am.frame;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.talveno.android.am.categorypage.CategoryFragment;
import com.talveno.android.am.homepage.HomepageFragment;
import com.talveno.android.am.personcenter.PersonAuthFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import de.greenrobot.event.EventBus;
import shopserver.ShopTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(ShopTestRunner.class)
public class FrameTabActivityTest {

    private static Class<?> visibleTab(FrameTabActivity activity) {
        // Tab switches commit fragment transactions that run on the looper, so idling first makes
        // the scan see the result.
        ShadowLooper.idleMainLooper();
        Class<?> visible = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                // A second visible fragment fails here, so the method returns the single visible
                // tab, or null when none is visible.
                assertEquals("one tab at a time", null, visible);
                visible = fragment.getClass();
            }
        }
        return visible;
    }

    @Test
    public void tabChangeEventSwitchesTabs() {
        FrameTabActivity activity = Robolectric.buildActivity(FrameTabActivity.class).setup().get();
        assertEquals(HomepageFragment.class, visibleTab(activity));

        // The activity receives this through the default bus; index 1 brings up the category tab.
        EventBus.getDefault().post(new TabChangeEvent(1));
        assertEquals(CategoryFragment.class, visibleTab(activity));
        EventBus.getDefault().post(new TabChangeEvent(0));
        assertEquals(HomepageFragment.class, visibleTab(activity));
    }

    @Test
    public void tabIndexExtraPicksTheTabOnStartAndOnNewIntent() {
        Intent intent = new Intent().putExtra("tabIndex", 3);
        ActivityController<FrameTabActivity> controller =
                Robolectric.buildActivity(FrameTabActivity.class, intent).setup();
        assertEquals(PersonAuthFragment.class, visibleTab(controller.get()));

        // newIntent delivers to the running instance, so the same activity must switch from the
        // person tab to categories.
        controller.newIntent(new Intent().putExtra("tabIndex", 1));
        assertEquals(CategoryFragment.class, visibleTab(controller.get()));
    }
}
