/*
 * Draws an on/off switch and flips it on each click. The click listener set in the constructor
 * calls toggle, which changes the state, redraws and notifies; setToggleOn only changes the state
 * and redraws. onMeasure asks for a fixed size in dp, and onDraw scales track and knob to whatever
 * size it gets.
 */
package com.talveno.android.am.commoncomponents.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A switch drawn as a rounded track with a round knob: a tap flips it and tells the
 * OnToggleChanged listener; setToggleOn sets it from code without telling the listener.
 */
public class ToggleButton extends View {

    /**
     * ARGB colours of the track when on, the track when off, and the knob.
     */
    private static final int COLOR_ON = 0xFF4EBB7F;
    private static final int COLOR_OFF = 0xFFDADBDA;
    private static final int COLOR_KNOB = 0xFFFFFFFF;
    /**
     * Wanted size in dp before padding: 50 by 30 dp is 100 by 60 px at density 2.
     */
    private static final int DEFAULT_WIDTH_DP = 50;
    private static final int DEFAULT_HEIGHT_DP = 30;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();

    private boolean mToggleOn;
    private OnToggleChanged mListener;

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Toggling hangs on this click listener, so a later setOnClickListener replaces it.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    /** Sets the state from code; the listener is not called. */
    public void setToggleOn(boolean on) {
        // An equal state does nothing, not even a redraw.
        if (mToggleOn != on) {
            mToggleOn = on;
            invalidate();
        }
    }

    public boolean isToggleOn() {
        return mToggleOn;
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        mListener = listener;
    }

    private void toggle() {
        mToggleOn = !mToggleOn;
        invalidate();
        // The listener gets the new state after the redraw is requested.
        if (mListener != null) {
            mListener.onToggle(mToggleOn);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = Math.round(DEFAULT_WIDTH_DP * density) + getPaddingLeft() + getPaddingRight();
        int height = Math.round(DEFAULT_HEIGHT_DP * density) + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the wanted size under AT_MOST when it fits and takes an EXACTLY size
        // as given.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        // Padding that leaves no area means nothing is drawn.
        if (right <= left || height <= 0) {
            return;
        }
        // A corner radius of half the height makes both ends of the track semicircles.
        float radius = height / 2f;
        mTrack.set(left, top, right, bottom);
        mPaint.setColor(mToggleOn ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);

        // The knob sits at the right end when on, at the left end when off.
        float inset = Math.max(1f, height / 15f);
        // The inset leaves a ring of track around the knob, at least 1 px: height 60 gives inset 4
        // and knob radius 26.
        float knobRadius = radius - inset;
        // The centre sits one radius in from an end, so the knob stays inside the rounded cap.
        float cx = mToggleOn ? right - radius : left + radius;
        mPaint.setColor(COLOR_KNOB);
        canvas.drawCircle(cx, top + radius, knobRadius, mPaint);
    }
}
