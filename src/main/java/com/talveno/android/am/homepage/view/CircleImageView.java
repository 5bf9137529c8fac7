/*
 * Clips every draw of the ImageView to a circle. onDraw saves the canvas, applies the circular
 * clip, lets ImageView draw, and restores the canvas so the clip does not reach later drawing.
 */
package com.talveno.android.am.homepage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * An ImageView drawn inside the largest circle that fits it. The home page fills it through
 * Universal Image Loader.
 */
public class CircleImageView extends ImageView {

    private final Path mClipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // restoreToCount with the saved count undoes the clip even if drawing left extra saves on
        // the canvas.
        int save = canvas.save();
        clipToCircle(this, canvas, mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    /**
     * Clips canvas to the circle centred in view's padded area; path is reused for each draw.
     * Any round image view can call it from its onDraw before drawing.
     */
    public static void clipToCircle(View view, Canvas canvas, Path path) {
        float width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        float height = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        path.reset();
        // For a 200 by 120 content area with 10 px padding all round, the centre is (110, 70) and
        // the radius 60, so both sides of the wider image are cut off.
        path.addCircle(view.getPaddingLeft() + width / 2, view.getPaddingTop() + height / 2,
                Math.min(width, height) / 2, Path.Direction.CW);
        canvas.clipPath(path);
    }
}
