/*
 * Draws a network-loaded image clipped to a circle. onSizeChanged rebuilds one shared Path from
 * the new size and padding, and onDraw clips the canvas to that path before the parent draws. When
 * the content area has no size, the path stays empty and the image is drawn unclipped.
 */
package com.talveno.android.am.commoncomponents.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.talveno.android.am.core.netroid.image.NetworkImageView;

/**
 * A NetworkImageView (filled by NetroidManager.displayImage) that draws its image clipped to the
 * largest circle centred in its content area.
 */
public class CircleImageView extends NetworkImageView {

    private final Path mClipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentWidth = w - getPaddingLeft() - getPaddingRight();
        int contentHeight = h - getPaddingTop() - getPaddingBottom();
        // Example: a 100x60 view with 10 px padding on each side has 80x40 of content, so the
        // radius is 20 and the centre is at (50, 30).
        float radius = Math.min(contentWidth, contentHeight) / 2f;
        mClipPath.reset();
        if (radius > 0) {
            mClipPath.addCircle(getPaddingLeft() + contentWidth / 2f,
                    getPaddingTop() + contentHeight / 2f, radius, Path.Direction.CW);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mClipPath.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        // Saving and then restoring the canvas keeps the clip from reaching anything drawn after
        // this view.
        int saveCount = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
