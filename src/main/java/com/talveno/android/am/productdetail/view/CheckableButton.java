/*
 * Adds a checked state to a Button so that a selector background can draw a "selected" look
 * through state_checked. setChecked stores the flag and asks for new drawable state.
 * onCreateDrawableState then merges state_checked into the array the framework builds.
 */
package com.talveno.android.am.productdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.Checkable;

/**
 * A spec value button of the product dialogs. The dialogs keep its state (1 selected, 2 enabled,
 * 3 disabled) in the tag and set its background and text colour themselves; the checked state
 * shows through state_checked in a selector background.
 */
public class CheckableButton extends Button implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean mChecked;

    public CheckableButton(Context context) {
        super(context);
    }

    public CheckableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Refreshes only on a real change, so repeated calls with the same value cause no extra
        // drawable-state rebuild.
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks the parent for one spare slot. mergeDrawableStates writes state_checked into that
        // slot; without the extra space the merge would have no room in the array.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (mChecked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
