package com.talveno.android.am.viewutils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talveno.android.am.R;

/**
 * The title bar of a plain activity: binds the bar that the activity's layout includes
 * (layout view_my_action_bar), shows the title, and finishes the activity on a tap of its
 * left text. Create it after setContentView.
 */
public class MyActionBar {

    private final TextView mTitleView;
    private final TextView mLeftView;

    public MyActionBar(final Activity activity, String title) {
        View bar = activity.findViewById(R.id.my_action_bar);
        if (bar == null) {
            bar = addBar(activity);
        }
        mTitleView = (TextView) bar.findViewById(R.id.my_action_bar_title);
        mLeftView = (TextView) bar.findViewById(R.id.my_action_bar_left);
        mTitleView.setText(title);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void setLeftText(String text) {
        mLeftView.setText(text);
    }

    /**
     * For a layout without the bar: puts the bar above the activity's content.
     */
    private static View addBar(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        View bar = LayoutInflater.from(activity).inflate(R.layout.view_my_action_bar, column, false);
        column.addView(bar);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            column.addView(child, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        content.addView(column, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return bar;
    }
}
