/*
 * Opens the detail screen of the home tab's first product. It waits until the product list's
 * adapter has groups, moves the selection so the grid image gets laid out, taps that image, and
 * builds the activity from the intent the tap started.
 */
package com.talveno.android.am;

import android.widget.ExpandableListView;

import com.talveno.android.am.frame.FrameSecondLevelActivity;
import com.talveno.android.am.frame.FrameTabActivity;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** For the tests that go on from the home tab: the screens a tap there leads to. */
public class HomeTab {

    /** The first product of the home tab's first group (云石抛光砖, SKU 100101), opened by a tap. */
    public static FrameSecondLevelActivity firstProduct(FrameTabActivity tabs) throws Exception {
        ExpandableListView list = (ExpandableListView) tabs.findViewById(R.id.lv_index_product);
        Idle.until(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        list.setSelection(2);
        // The tap would throw on a null view, so this waits until the moved list has created the
        // grid image.
        Idle.until(() -> tabs.findViewById(R.id.fragment_homepage_grid_img) != null);
        tabs.findViewById(R.id.fragment_homepage_grid_img).performClick();
        // getNextStartedActivity only returns the recorded intent; the activity is built and set
        // up here, so the caller gets a live screen.
        return Robolectric.buildActivity(FrameSecondLevelActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
    }
}
