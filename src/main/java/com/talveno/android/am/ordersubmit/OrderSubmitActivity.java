/*
 * Hosts the order confirmation screens in the container given by getContainerId. It uses its own
 * layout, and it sets the action bar title to 确认订单 whenever the options menu is created.
 */
package com.talveno.android.am.ordersubmit;

import android.support.v7.app.ActionBar;
import android.view.Menu;

import com.talveno.android.am.R;
import com.talveno.android.am.frame.FrameSecondLevelActivity;

/**
 * 确认订单界面，独立出来的容器页面: a second-level host with its own layout and title.
 */
public class OrderSubmitActivity extends FrameSecondLevelActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_submit;
    }

    @Override
    protected int getContainerId() {
        return R.id.activity_frame_ordersubmit_container;
    }

    /**
     * The fragments shown here set their own title after this one.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The parent builds the menu first, and its return value is passed back unchanged, so this
        // override only adds the title.
        boolean shown = super.onCreateOptionsMenu(menu);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("确认订单");
        return shown;
    }
}
