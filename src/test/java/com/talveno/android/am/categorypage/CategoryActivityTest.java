/*
 * Starts CategoryActivity directly through Robolectric and checks its bare shell: a showing action
 * bar with the up affordance, an empty second-level container, and a back press that finishes it.
 */
package com.talveno.android.am.categorypage;

import android.support.v7.app.ActionBar;
import android.view.ViewGroup;

import com.talveno.android.am.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import shopserver.ShopTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** CategoryActivity: nothing in the app starts it, so an intent does; it reads no extra. */
@RunWith(ShopTestRunner.class)
public class CategoryActivityTest {

    @Test
    public void showsAnEmptyFrameUnderAnActionBarWithUp() {
        ActivityController<CategoryActivity> controller = Robolectric.buildActivity(CategoryActivity.class).setup();
        CategoryActivity activity = controller.get();
        ActionBar bar = activity.getSupportActionBar();
        assertTrue(bar.isShowing());
        // DISPLAY_HOME_AS_UP is one bit of the display options mask, so the test masks it out
        // instead of comparing the whole value, which other flags may also set.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.activity_frame_second_level_container)).getChildCount());
        // Back with an empty stack closes it; leaving unregisters it from EventBus
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The remaining lifecycle steps run after the finishing check, so teardown happens on an
        // activity that has already been told to finish.
        controller.pause().stop().destroy();
    }
}
