package com.talveno.android.am.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talveno.android.am.R;

/**
 * A horizontal progress line with a node for each step, the first at the left edge, the last at
 * the right edge (under left, centred and right aligned labels). setNodeSum(n) colours the first
 * n nodes and the line up to the n-th; the rest stay grey.
 */
public class MutiProgress extends View {

    /**
     * The refund time line's steps: applied, checked, refunded.
     */
    private static final int STEP_COUNT = 3;

    /**
     * Each paint draws both the line segments and the filled circles, so one colour covers line
     * and node.
     */
    private final Paint mDonePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTodoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mNodeRadius;
    /**
     * Starts at 1, so the first node is always coloured, even before setNodeSum is called.
     */
    private int mNodeSum = 1;

    public MutiProgress(Context context) {
        this(context, null);
    }

    public MutiProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mNodeRadius = getResources().getDimension(R.dimen.mutiprogress_node_radius);
        float lineWidth = getResources().getDimension(R.dimen.mutiprogress_line_width);
        mDonePaint.setColor(getResources().getColor(R.color.mutiprogress_done_color));
        mDonePaint.setStrokeWidth(lineWidth);
        mTodoPaint.setColor(getResources().getColor(R.color.mutiprogress_todo_color));
        mTodoPaint.setStrokeWidth(lineWidth);
    }

    /**
     * The number of steps reached, from 1 to the number of steps.
     */
    public void setNodeSum(int nodeSum) {
        // Out-of-range values are clamped, so setNodeSum(5) gives 3 and setNodeSum(0) gives 1.
        mNodeSum = Math.max(1, Math.min(nodeSum, STEP_COUNT));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The desired width is three diameters plus padding; resolveSize keeps an exact size from
        // the layout, or caps the size at an AT_MOST limit.
        int side = (int) Math.ceil(mNodeRadius * 2);
        int width = resolveSize(side * STEP_COUNT + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(side + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With width 300, no padding and radius 10, first is 10, last is 290, step is 140, and a
        // sum of 2 puts reached at 150.
        float first = getPaddingLeft() + mNodeRadius;
        float last = getWidth() - getPaddingRight() - mNodeRadius;
        float step = (last - first) / (STEP_COUNT - 1);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float reached = first + step * (mNodeSum - 1);

        // The line is drawn before the circles, so the nodes cover the line's ends.
        canvas.drawLine(first, cy, reached, cy, mDonePaint);
        canvas.drawLine(reached, cy, last, cy, mTodoPaint);
        for (int i = 0; i < STEP_COUNT; i++) {
            canvas.drawCircle(first + step * i, cy, mNodeRadius, i < mNodeSum ? mDonePaint : mTodoPaint);
        }
    }
}
