/*
 * Sets up the title bar that an activity's layout includes. It sets the title text, and it makes
 * the left text close the activity.
 */
package com.talveno.android.am.viewutils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.talveno.android.am.R;

/**
 * The title bar of a plain activity: binds the bar in the activity's layout (menu_tv_title and
 * the left text menu_btn_left), shows the title, and finishes the activity on a tap of the left
 * text. Create it after setContentView.
 */
public class MyActionBar {

    private final TextView mLeftView;

    public MyActionBar(final Activity activity, String title) {
        ((TextView) activity.findViewById(R.id.menu_tv_title)).setText(title);
        // findViewById returns null when the layout has no such ID, so building this before
        // setContentView fails here.
        mLeftView = (TextView) activity.findViewById(R.id.menu_btn_left);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap calls finish directly, so the activity's own back-key handling is not
                // run.
                activity.finish();
            }
        });
    }

    public void setLeftText(String text) {
        mLeftView.setText(text);
    }
}
