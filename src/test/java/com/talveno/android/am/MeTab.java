/*
 * Helpers that start the tab activity, tap views and read what they show. Every tap is followed by
 * idling the main looper, so the work it posted has run before the test looks. started and follow
 * take the next intent recorded by the application's shadow and check its target class; follow
 * also builds that activity through its full setup.
 */
package com.talveno.android.am;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talveno.android.am.commoncomponents.viewbadger.BadgeView;
import com.talveno.android.am.frame.FrameTabActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the tests of the person center's jobs: the app's tabs with the "me" tab shown, and the
 * screens a tap there leads to.
 */
public class MeTab {

    /** The tabs, started as the launcher leads to them, with the "me" tab tapped. */
    public static ActivityController<FrameTabActivity> open() {
        ActivityController<FrameTabActivity> tabs = Robolectric.buildActivity(FrameTabActivity.class).setup();
        tabs.get().findViewById(R.id.frame_tab_me).performClick();
        // Idling runs whatever the tap posted, so the tab switch has settled when open returns.
        ShadowLooper.idleMainLooper();
        return tabs;
    }

    /** Taps the view with this id. */
    public static void tap(Activity activity, int id) {
        // An id missing from the activity makes findViewById return null, and this fails at once
        // with a NullPointerException.
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The next activity started, which must be of this class. */
    public static Intent started(Class<? extends Activity> cls) {
        // Each call takes one recorded intent off the shadow, so a second call looks at the next
        // launch, not the same one.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // Full class names are compared, so an activity of a subclass fails.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The next activity started, of this class, created and shown as the system would. */
    public static <T extends Activity> T follow(Class<T> cls) {
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The badge shown over the view with this id, or null. */
    public static BadgeView badge(Activity activity, int id) {
        // Badges are looked for among the view's siblings in its parent; the first visible
        // BadgeView is returned, even if it sits over a different sibling.
        ViewGroup badged = (ViewGroup) activity.findViewById(id).getParent();
        for (int i = 0; i < badged.getChildCount(); i++) {
            View child = badged.getChildAt(i);
            if (child instanceof BadgeView && child.getVisibility() == View.VISIBLE) {
                return (BadgeView) child;
            }
        }
        return null;
    }
}
