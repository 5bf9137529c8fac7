/*
 * Moves the surface child sideways with a ViewDragHelper and tracks its shift in mSurfaceOffset.
 * Every move goes through onSurfaceMoved, which also moves the bottom view (in PullOut) and shows
 * or hides it. Drags are clamped between the closed place and the open offset, and releases settle
 * to one of the two. computeScroll advances those settle animations. onLayout reapplies the offset
 * after each layout pass, and touch handling claims the gesture from the parent once it is a
 * sideways drag.
 */
package com.talveno.android.am.commoncomponents.customview.superrecyclerview.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * A row that slides sideways to reveal what lies under it. Its first child is the bottom view
 * (e.g. a delete button), its last child the surface view. Dragging the surface away from the
 * drag edge opens the row by the bottom view's width; a release past half way (or a fling) opens
 * it fully, otherwise it slides back closed.
 * ShowMode.LayDown: the bottom view stays put and the surface uncovers it;
 * ShowMode.PullOut: the bottom view is pulled in beside the surface.
 */
public class SwipeLayout extends FrameLayout {

    public enum DragEdge {
        Left, Right
    }

    public enum ShowMode {
        LayDown, PullOut
    }

    /** Told when a closed row starts to open (BaseSwipeAdapter closes the others). */
    interface SwipeListener {
        void onStartOpen(SwipeLayout layout);
    }

    private final ViewDragHelper mDragHelper;
    private DragEdge mDragEdge = DragEdge.Right;
    private ShowMode mShowMode = ShowMode.PullOut;
    /** How far the surface is moved from its place, in px (negative: to the left). */
    private int mSurfaceOffset;
    private SwipeListener mSwipeListener;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDragHelper = ViewDragHelper.create(this, mDragCallback);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragEdge(DragEdge dragEdge) {
        mDragEdge = dragEdge;
        // The row is snapped closed because the sign of the open offset depends on the edge.
        close(false);
    }

    public void setShowMode(ShowMode showMode) {
        mShowMode = showMode;
        requestLayout();
    }

    void setSwipeListener(SwipeListener listener) {
        mSwipeListener = listener;
    }

    private View getSurfaceView() {
        // With fewer than two children there is no surface, so layout, touch and close all fall
        // back to plain FrameLayout behaviour or do nothing.
        return getChildCount() < 2 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    /** How far the row opens: the bottom view's width. */
    private int getDragDistance() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    /** The surface's left edge when open. */
    private int getOpenOffset() {
        // Example: a bottom view 120 px wide gives -120 for DragEdge.Right (the surface slides
        // left) and 120 for Left.
        return mDragEdge == DragEdge.Right ? -getDragDistance() : getDragDistance();
    }

    /** Closes the row, sliding if smooth, at once otherwise. */
    void close(boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null || mSurfaceOffset == 0) {
            return;
        }
        if (smooth) {
            // The target is the closed place. computeScroll keeps the slide going, and
            // onViewPositionChanged updates mSurfaceOffset as the surface moves.
            if (mDragHelper.smoothSlideViewTo(surface, surface.getLeft() - mSurfaceOffset,
                    surface.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            // Any running settle is stopped first, so it cannot move the surface after this jump.
            mDragHelper.abort();
            moveSurface(-mSurfaceOffset);
        }
    }

    private void moveSurface(int dx) {
        View surface = getSurfaceView();
        surface.offsetLeftAndRight(dx);
        onSurfaceMoved(dx);
    }

    private void onSurfaceMoved(int dx) {
        mSurfaceOffset += dx;
        View bottom = getBottomView();
        if (mShowMode == ShowMode.PullOut) {
            bottom.offsetLeftAndRight(dx);
        }
        // Hidden while closed, so it can be neither seen nor tapped.
        bottom.setVisibility(mSurfaceOffset == 0 ? View.INVISIBLE : View.VISIBLE);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super places every child by its gravity, which wipes earlier offsets, so the saved
        // offset is reapplied below.
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        View bottomView = getBottomView();
        if (surface == null) {
            return;
        }
        // Keep the row as open as it was, within the bottom view's (new) width.
        int open = getOpenOffset();
        // Example: with an open offset of -120, a saved offset of -150 (the bottom view has
        // shrunk) becomes -120. A positive saved offset is on the wrong side and becomes 0.
        mSurfaceOffset = open < 0 ? Math.max(open, Math.min(0, mSurfaceOffset))
                : Math.min(open, Math.max(0, mSurfaceOffset));
        surface.offsetLeftAndRight(mSurfaceOffset);

        int width = bottomView.getMeasuredWidth();
        int bottomLeft;
        if (mShowMode == ShowMode.LayDown) {
            // In LayDown the bottom view is fixed against the padding edge on the drag side, so
            // the surface slides off it.
            bottomLeft = mDragEdge == DragEdge.Right ? right - left - getPaddingRight() - width
                    : getPaddingLeft();
        } else {
            // In PullOut the bottom view sits just past the surface's already offset edge, so it
            // moves in beside the surface.
            bottomLeft = mDragEdge == DragEdge.Right ? surface.getRight() : surface.getLeft() - width;
        }
        bottomView.layout(bottomLeft, bottomView.getTop(), bottomLeft + width, bottomView.getBottom());
        bottomView.setVisibility(mSurfaceOffset == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getSurfaceView() == null || !isEnabled()) {
            return super.onInterceptTouchEvent(ev);
        }
        // The helper decides; once it starts a drag, the parent list is told not to take the
        // gesture.
        boolean intercept = mDragHelper.shouldInterceptTouchEvent(ev);
        if (intercept) {
            disallowParentIntercept();
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getSurfaceView() == null || !isEnabled()) {
            return super.onTouchEvent(ev);
        }
        mDragHelper.processTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // A sideways move keeps the gesture from the list; a vertical one leaves it to it.
            float dx = Math.abs(ev.getX() - mDownX);
            float dy = Math.abs(ev.getY() - mDownY);
            if (dx > mTouchSlop && dx > dy) {
                disallowParentIntercept();
            }
        }
        return true;
    }

    private void disallowParentIntercept() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public void computeScroll() {
        // True while a settle started by close or onViewReleased is running; each frame posts the
        // next one.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private final ViewDragHelper.Callback mDragCallback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == getSurfaceView();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A zero range (a bottom view with no width) means the helper never starts a
            // horizontal drag.
            return getDragDistance();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // The surface's place when closed.
            int closedLeft = child.getLeft() - mSurfaceOffset;
            int openLeft = closedLeft + getOpenOffset();
            // Clamps left between the closed and open places, on whichever side the row opens.
            // Example: closed at 0 and open at -120, a left of -200 gives -120 and a left of 40
            // gives 0.
            return Math.max(Math.min(closedLeft, openLeft), Math.min(Math.max(closedLeft, openLeft), left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // onStartOpen fires only on the move that takes the row off zero, not on every drag
            // step.
            boolean wasClosed = mSurfaceOffset == 0;
            onSurfaceMoved(dx);
            if (wasClosed && mSurfaceOffset != 0 && mSwipeListener != null) {
                mSwipeListener.onStartOpen(SwipeLayout.this);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int open = getOpenOffset();
            float minVelocity = mDragHelper.getMinVelocity();
            boolean toOpen;
            // A fling faster than the helper's minimum velocity opens the row if it goes toward
            // the open side and closes it if it goes toward the closed side, whatever the
            // position.
            if (open < 0 ? xvel < -minVelocity : xvel > minVelocity) {
                toOpen = true;
            } else if (open < 0 ? xvel > minVelocity : xvel < -minVelocity) {
                toOpen = false;
            } else {
                // A slow release opens the row only past half the distance. Example: with open at
                // -120, an offset of -70 opens (70 > 60), while -50 closes.
                toOpen = Math.abs(mSurfaceOffset) > Math.abs(open) / 2;
            }
            int closedLeft = releasedChild.getLeft() - mSurfaceOffset;
            mDragHelper.settleCapturedViewAt(toOpen ? closedLeft + open : closedLeft,
                    releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
        }
    };
}
