/*
 * Hosts CategoryFirstLevelFragment inside FrameSecondLevelActivity by packing its class name, tag
 * and argument bundle into the FrameUtils intent extras, then checks how the first-level list
 * marks its rows. Two beans carrying only a navigation name go in under the "data" key. The test
 * waits for the second row to render, then expects the first row's text selected with its divider
 * line hidden, and the second row unselected with its line shown.
 */
package com.talveno.android.am.categorypage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talveno.android.am.Idle;
import com.talveno.android.am.OnScreen;
import com.talveno.android.am.R;
import com.talveno.android.am.categorypage.bean.CategoryInfoBean;
import com.talveno.android.am.frame.FrameSecondLevelActivity;
import com.talveno.android.am.frame.utils.FrameUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import shopserver.ShopTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** CategoryFirstLevelFragment: nothing in the app shows it, so its host opens it with its "data". */
@RunWith(ShopTestRunner.class)
public class CategoryFirstLevelFragmentTest {

    @Test
    public void showsTheFirstLevelWithTheFirstRowSelected() throws Exception {
        ArrayList<CategoryInfoBean> data = new ArrayList<CategoryInfoBean>();
        // Only the navigation name is set, because each row shows nothing else; the order of the
        // array is the order of the rows.
        for (String name : new String[] {"地板", "瓷砖"}) {
            CategoryInfoBean bean = new CategoryInfoBean();
            bean.setNaviName(name);
            data.add(bean);
        }
        Bundle args = new Bundle();
        // putParcelableArrayList takes only Parcelable elements, so the bean type must stay
        // Parcelable for this argument to compile.
        args.putParcelableArrayList("data", data);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameSecondLevelActivity.class)
                .putExtra(FrameUtils.FRAGMENT_NAME, CategoryFirstLevelFragment.class.getName())
                .putExtra(FrameUtils.FRAGMENT_TAG, CategoryFirstLevelFragment.TAG)
                .putExtra(FrameUtils.FRAGMENT_BUNDLE, args);
        Activity activity = Robolectric.buildActivity(FrameSecondLevelActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // The list fills after setup returns, so the test polls until the last row's text exists
        // before it asserts on any row.
        Idle.until(() -> OnScreen.text(root, "瓷砖") != null);

        // The divider line is a sibling of the text in the row, not a child of it, so each row is
        // reached through the text's parent before the line is looked up.
        View first = (View) OnScreen.text(root, "地板").getParent();
        View second = (View) OnScreen.text(root, "瓷砖").getParent();
        assertTrue(OnScreen.text(root, "地板").isSelected());
        assertEquals(View.GONE, first.findViewById(R.id.fragment_category_first_item_vertical_line).getVisibility());
        assertFalse(OnScreen.text(root, "瓷砖").isSelected());
        assertEquals(View.VISIBLE, second.findViewById(R.id.fragment_category_first_item_vertical_line).getVisibility());
    }
}
