/*
 * Uses the right compound drawable slot as the on/off switch for a clear icon. The icon is held in
 * mClearDrawable and put into or taken out of that slot, and the touch handler treats a filled
 * slot as the icon being shown. Focus changes and text changes both decide whether it shows, and a
 * tap released over the icon's strip empties the text.
 */
package com.talveno.android.am.commoncomponents.editext;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.talveno.android.am.R;

/**
 * An EditText showing a clear icon at its right end while it has focus and text; tapping the
 * icon empties the field. The icon is the layout's drawableRight, or clearedit_icon.
 */
public class ClearEditText extends EditText {

    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(getContext(), R.drawable.clearedit_icon);
        }
        // The bounds must be set because setCompoundDrawables, unlike the WithIntrinsicBounds
        // variant, draws a drawable at the bounds it already has.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
                mClearDrawable.getIntrinsicHeight());
        // Starts hidden, so a drawableRight from the layout is taken out of the slot until focus
        // and text bring it back.
        setClearIconVisible(false);
    }

    /** Shows or hides the clear icon; other compound drawables stay as they are. */
    public void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null,
                drawables[3]);
    }

    private boolean isClearIconShown() {
        return getCompoundDrawables()[2] != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release is checked, and the event still goes to super below, so normal cursor
        // and focus handling runs too.
        if (event.getAction() == MotionEvent.ACTION_UP && isClearIconShown() && isEnabled()) {
            // The icon's area: from its left edge to the view's right padding edge.
            int right = getWidth() - getPaddingRight();
            // Example: a width of 300, right padding of 16 and a 48 px icon give a hit strip from
            // x = 236 to 284, over the full height of the view.
            int left = right - mClearDrawable.getBounds().width();
            if (event.getX() >= left && event.getX() <= right) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Losing focus always hides the icon, even when there is text.
        setClearIconVisible(focused && getText().length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called from TextView's constructor, before init.
        if (mClearDrawable != null && hasFocus()) {
            setClearIconVisible(text.length() > 0);
        }
    }
}
