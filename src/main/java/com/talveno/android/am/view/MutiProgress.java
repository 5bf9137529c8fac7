package com.talveno.android.am.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talveno.android.am.R;

/**
 * A progress line with a node for each step reached: setNodeSum(n) draws n nodes, evenly
 * spaced and joined by a line. The line runs along the longer side, so the view works as a
 * horizontal or a vertical time line.
 */
public class MutiProgress extends View {

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mNodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mNodeRadius;
    private int mNodeSum = 1;

    public MutiProgress(Context context) {
        this(context, null);
    }

    public MutiProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mNodeRadius = getResources().getDimension(R.dimen.mutiprogress_node_radius);
        mLinePaint.setColor(getResources().getColor(R.color.mutiprogress_line_color));
        mLinePaint.setStrokeWidth(getResources().getDimension(R.dimen.mutiprogress_line_width));
        mNodePaint.setColor(getResources().getColor(R.color.mutiprogress_node_color));
    }

    /**
     * The number of nodes to draw (at least 1).
     */
    public void setNodeSum(int nodeSum) {
        mNodeSum = Math.max(1, nodeSum);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int side = (int) Math.ceil(mNodeRadius * 2);
        int width = resolveSize(side + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(side + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        boolean vertical = height > width;
        float length = vertical ? height : width;
        // Each node sits in the middle of its own equal slot of the line.
        float slot = length / mNodeSum;
        float first = slot / 2;
        float last = first + slot * (mNodeSum - 1);
        if (vertical) {
            float cx = left + width / 2;
            canvas.drawLine(cx, top + first, cx, top + last, mLinePaint);
            for (int i = 0; i < mNodeSum; i++) {
                canvas.drawCircle(cx, top + first + slot * i, mNodeRadius, mNodePaint);
            }
        } else {
            float cy = top + height / 2;
            canvas.drawLine(left + first, cy, left + last, cy, mLinePaint);
            for (int i = 0; i < mNodeSum; i++) {
                canvas.drawCircle(left + first + slot * i, cy, mNodeRadius, mNodePaint);
            }
        }
    }
}
