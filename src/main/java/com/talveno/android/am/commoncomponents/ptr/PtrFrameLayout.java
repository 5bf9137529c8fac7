/*
 * Lays out a header above the content and lets a finger drag both down together, turning a far
 * enough release into a refresh. dispatchTouchEvent decides on each move whether the gesture pulls
 * or belongs to the children; updatePos is the one place that shifts every child, advances the
 * status and reports the position; ScrollChecker animates the distance after a release or
 * refreshComplete. Status runs INIT, then PREPARE on leaving the top, LOADING on a release past
 * the refresh line, COMPLETE on refreshComplete, and INIT again once the distance is back at 0.
 */
package com.talveno.android.am.commoncomponents.ptr;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A pull-to-refresh frame: a header above the top edge and the content. Pulling the content down
 * (when the PtrHandler's checkCanDoRefresh allows) moves content and header down, slowed by the
 * resistance. Released at or past the header height times the refresh ratio, the frame keeps the
 * header shown and calls onRefreshBegin; refreshComplete() slides it back. Released earlier, it
 * slides back at once.
 * Children: the header (set by setHeaderView, or the first of two children in a layout) and the
 * content; more children move with the content.
 */
public class PtrFrameLayout extends ViewGroup {

    /**
     * The steps of the status cycle, in order; subclasses switch on these in onPtrStatusChanged.
     */
    protected static final byte PTR_STATUS_INIT = 1;
    protected static final byte PTR_STATUS_PREPARE = 2;
    protected static final byte PTR_STATUS_LOADING = 3;
    protected static final byte PTR_STATUS_COMPLETE = 4;

    /**
     * Slide lengths in ms: opening to the header height after a release, and closing back to 0.
     */
    private static final int DURATION_TO_HEADER = 200;
    private static final int DURATION_TO_CLOSE = 300;

    private View mHeaderView;
    private View mContent;
    private PtrHandler mPtrHandler;

    private byte mStatus = PTR_STATUS_INIT;
    /**
     * The header's measured height plus its vertical margins, set in onMeasure; while 0, onRelease
     * never starts a refresh.
     */
    private int mHeaderHeight;
    /** How far the content is pulled down, in px. */
    private int mCurrentPos;
    /** The same while a finger moves it, with the fraction the resistance leaves. */
    private float mTouchPos;
    /**
     * Defaults: 1.7 px of finger travel per px of pull, and a refresh line at 1.2 header heights,
     * 120 px for a 100 px header.
     */
    private float mResistance = 1.7f;
    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    private boolean mDisableWhenHorizontalMove;

    private final int mTouchSlop;
    private final ScrollChecker mScrollChecker;
    /**
     * True from DOWN until UP or CANCEL; refreshComplete and updatePos act differently while a
     * finger is down.
     */
    private boolean mIsUnderTouch;
    /**
     * Set once a gesture is judged sideways; every later move of that gesture goes to the
     * children.
     */
    private boolean mPreventForHorizontal;
    /**
     * Set once a move in this gesture has moved the pull; UP is then swallowed instead of reaching
     * the children.
     */
    private boolean mPulling;
    /**
     * Whether the children got a synthetic CANCEL in this gesture, so it is sent only once until
     * sendDownEvent clears it.
     */
    private boolean mHasSentCancelEvent;
    /**
     * DOWN point for the slop and sideways tests; mLastY is the previous move's y, from which each
     * dy is taken.
     */
    private float mDownX;
    private float mDownY;
    private float mLastY;
    /**
     * A copy of the latest move, owned here and recycled when replaced; the synthetic CANCEL and
     * DOWN take its place and times.
     */
    private MotionEvent mLastMoveEvent;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScrollChecker = new ScrollChecker();
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    /** When true, a gesture that starts sideways (e.g. on a banner) never pulls. */
    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    /** Finger travel per px of pull: 2.5 moves the header 1 px for every 2.5 px. */
    public void setResistance(float resistance) {
        mResistance = resistance;
    }

    /** How far, in header heights, the pull must reach for a release to refresh. */
    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
    }

    /** Ends the refresh that onRefreshBegin started and slides the header away. */
    public final void refreshComplete() {
        // Does nothing unless a refresh is running, so a second call, or one before
        // onRefreshBegin, has no effect.
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        setStatus(PTR_STATUS_COMPLETE);
        // Already at the top (the finger pushed it back while loading): no slide would run
        // updatePos, so the status is reset here.
        if (mCurrentPos == 0) {
            tryToReset();
        } else if (!mIsUnderTouch) {
            // The slide's updatePos calls reach 0, where tryToReset turns COMPLETE into INIT.
            mScrollChecker.tryToScrollTo(0, DURATION_TO_CLOSE);
        }
        // Under a finger: it slides back when released.
    }

    protected void setHeaderView(View header) {
        // A replaced header is removed; passing the same view again keeps it in place.
        if (mHeaderView != null && mHeaderView != header) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        // A view that already has a parent is only remembered, not added.
        if (header.getParent() == null) {
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
            }
            // Index 0 puts the header before any layout children, so onFinishInflate takes the
            // next child as content.
            addView(header, 0);
        }
    }

    /** Called when the status changes (INIT, PREPARE, LOADING, COMPLETE). */
    protected void onPtrStatusChanged(byte status) {
    }

    /** Called when the pull distance changes; offsetToRefresh is where a release refreshes. */
    protected void onPtrPositionChanged(byte status, int currentPos, int offsetToRefresh) {
    }

    private void setStatus(byte status) {
        mStatus = status;
        onPtrStatusChanged(status);
    }

    private int getOffsetToRefresh() {
        return (int) (mHeaderHeight * mRatioOfHeaderHeightToRefresh);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With no header from code, a layout of two or more children gives its first as header; a
        // single child gets none, and touches then pass straight through.
        if (mHeaderView == null && getChildCount() >= 2) {
            mHeaderView = getChildAt(0);
        }
        // The first child that is not the header is the content; any later children only move with
        // it.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeaderView) {
                mContent = getChildAt(i);
                break;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a slide whose next animation frame would otherwise still run after the view is
        // detached.
        mScrollChecker.abort();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The frame's own size comes from the default measurement; each child is then measured
        // against the full spec, minus its margins.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
        if (mHeaderView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            // Margins count, so the pull must cover the header's whole outer height.
            mHeaderHeight = mHeaderView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            // Every child is shifted by the pull, so a relayout mid-pull keeps them where
            // updatePos put them.
            int top = getPaddingTop() + lp.topMargin + mCurrentPos;
            if (child == mHeaderView) {
                // Just above the content.
                top -= mHeaderHeight;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // With no content or no header there is nothing to pull, and the frame acts as a plain
        // ViewGroup.
        if (!isEnabled() || mContent == null || mHeaderView == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIsUnderTouch = true;
                mHasSentCancelEvent = false;
                mPreventForHorizontal = false;
                mPulling = false;
                mDownX = e.getX();
                mDownY = e.getY();
                mLastY = e.getY();
                // A finger stops any running slide, and mTouchPos starts from where it stopped, so
                // a pull can be caught mid-slide.
                mScrollChecker.abort();
                mTouchPos = mCurrentPos;
                // The children still get the DOWN, and true is returned so the frame receives the
                // rest of the gesture even if no child takes it.
                super.dispatchTouchEvent(e);
                return true;

            case MotionEvent.ACTION_MOVE:
                keepLastMoveEvent(e);
                float dy = e.getY() - mLastY;
                mLastY = e.getY();
                float movedX = Math.abs(e.getX() - mDownX);
                float movedY = Math.abs(e.getY() - mDownY);
                // A gesture counts as sideways only before any pull, with the content at rest,
                // once x travel passes the slop and exceeds y travel.
                if (mDisableWhenHorizontalMove && !mPreventForHorizontal && !mPulling
                        && mCurrentPos == 0 && movedX > mTouchSlop && movedX > movedY) {
                    mPreventForHorizontal = true;
                }
                if (mPreventForHorizontal) {
                    return super.dispatchTouchEvent(e);
                }
                if (!mPulling && mCurrentPos == 0 && movedY < mTouchSlop) {
                    // Too small to be a pull yet (a tap's jitter).
                    return super.dispatchTouchEvent(e);
                }
                boolean moveDown = dy > 0;
                // Downward moves need the handler's consent; with no handler they may always pull.
                if (moveDown && mPtrHandler != null
                        && !mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView)) {
                    return super.dispatchTouchEvent(e);
                }
                // Upward moves pull only while the content is already down, pushing the header
                // back; at 0 they go to the children.
                if (moveDown || mCurrentPos > 0) {
                    mPulling = true;
                    // Finger dy is divided by the resistance and clamped at 0: 34 px down at 1.7
                    // adds 20 px of pull; the float keeps the fractions the int position drops.
                    mTouchPos = Math.max(0, mTouchPos + dy / mResistance);
                    updatePos((int) mTouchPos);
                    // Consumed here; updatePos has already cancelled the children's gesture.
                    return true;
                }
                return super.dispatchTouchEvent(e);

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsUnderTouch = false;
                // At rest a release just passes on; otherwise the frame decides where to slide.
                if (mCurrentPos > 0) {
                    onRelease();
                    // After a pull the children end with a CANCEL instead of this UP, unless one
                    // was already sent.
                    if (mPulling) {
                        if (!mHasSentCancelEvent) {
                            sendCancelEvent();
                        }
                        return true;
                    }
                }
                return super.dispatchTouchEvent(e);

            default:
                return super.dispatchTouchEvent(e);
        }
    }

    private void onRelease() {
        // A refresh needs a fresh pull (PREPARE), a measured header and the line reached: with a
        // 100 px header, 120 px refreshes and 119 px closes.
        if (mStatus == PTR_STATUS_PREPARE && mHeaderHeight > 0 && mCurrentPos >= getOffsetToRefresh()) {
            setStatus(PTR_STATUS_LOADING);
            // Settles at exactly the header height, below the 120 px line, so the whole header
            // stays shown.
            mScrollChecker.tryToScrollTo(mHeaderHeight, DURATION_TO_HEADER);
            if (mPtrHandler != null) {
                // Called with the status already LOADING, so refreshComplete works even from
                // inside onRefreshBegin.
                mPtrHandler.onRefreshBegin(this);
            }
        } else if (mStatus == PTR_STATUS_LOADING) {
            // Keep the header shown while loading.
            mScrollChecker.tryToScrollTo(mHeaderHeight, DURATION_TO_HEADER);
        } else {
            // Short of the line, or after COMPLETE, the header slides away.
            mScrollChecker.tryToScrollTo(0, DURATION_TO_CLOSE);
        }
    }

    /** Moves header and content so that the content is pulled down by to px. */
    private void updatePos(int to) {
        int change = to - mCurrentPos;
        // An unchanged position returns early, so no callback fires twice for the same place.
        if (change == 0) {
            return;
        }
        int last = mCurrentPos;
        mCurrentPos = to;
        // Leaving the top in INIT starts a pull; a pull during LOADING or COMPLETE keeps that
        // status.
        if (last == 0 && mStatus == PTR_STATUS_INIT) {
            setStatus(PTR_STATUS_PREPARE);
        }
        if (mIsUnderTouch && !mHasSentCancelEvent) {
            // The children lose the gesture that now pulls.
            sendCancelEvent();
        }
        for (int i = 0; i < getChildCount(); i++) {
            // offsetTopAndBottom moves views without a new layout; onLayout reaches the same
            // places through mCurrentPos.
            getChildAt(i).offsetTopAndBottom(change);
        }
        invalidate();
        // Reported after the move, with PREPARE already set on the first step of a pull.
        onPtrPositionChanged(mStatus, mCurrentPos, getOffsetToRefresh());
        if (to == 0) {
            // Turns PREPARE or COMPLETE back to INIT; LOADING pushed back to 0 by hand stays
            // LOADING.
            tryToReset();
            if (mIsUnderTouch) {
                // Back at the start under the finger: the children get the gesture again.
                sendDownEvent();
            }
        }
    }

    private void tryToReset() {
        // LOADING is never reset here; only refreshComplete leaves it.
        if ((mStatus == PTR_STATUS_COMPLETE || mStatus == PTR_STATUS_PREPARE) && mCurrentPos == 0) {
            setStatus(PTR_STATUS_INIT);
        }
    }

    private void keepLastMoveEvent(MotionEvent e) {
        if (mLastMoveEvent != null) {
            // Recycles the previous copy, so only one copy is held at a time.
            mLastMoveEvent.recycle();
        }
        mLastMoveEvent = MotionEvent.obtain(e);
    }

    private void sendCancelEvent() {
        mHasSentCancelEvent = true;
        // With no move to copy nothing is sent, but the flag is still set, so no cancel follows in
        // this gesture.
        if (mLastMoveEvent == null) {
            return;
        }
        MotionEvent last = mLastMoveEvent;
        MotionEvent e = MotionEvent.obtain(last.getDownTime(),
                last.getEventTime() + ViewConfiguration.getLongPressTimeout(),
                MotionEvent.ACTION_CANCEL, last.getX(), last.getY(), last.getMetaState());
        // super skips this class's pull handling, so the synthetic event goes straight to the
        // children.
        super.dispatchTouchEvent(e);
        e.recycle();
    }

    private void sendDownEvent() {
        mHasSentCancelEvent = false;
        if (mLastMoveEvent == null) {
            return;
        }
        MotionEvent last = mLastMoveEvent;
        // A new DOWN at the last move's place lets the children take the rest of the gesture as
        // their own.
        MotionEvent e = MotionEvent.obtain(last.getDownTime(), last.getEventTime(),
                MotionEvent.ACTION_DOWN, last.getX(), last.getY(), last.getMetaState());
        super.dispatchTouchEvent(e);
        e.recycle();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // onMeasure and onLayout cast every child's params to MarginLayoutParams, so only those
        // are accepted and others are converted.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the frame.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /** Slides header and content to a pull distance, one animation frame at a time. */
    private class ScrollChecker implements Runnable {

        private final Scroller mScroller = new Scroller(getContext());
        private boolean mRunning;

        void tryToScrollTo(int to, int duration) {
            abort();
            // Already there: no slide, so no updatePos and no status change.
            if (mCurrentPos == to) {
                return;
            }
            // Scrolls y from the current pull to the target; run feeds getCurrY into updatePos as
            // the pull distance.
            mScroller.startScroll(0, mCurrentPos, 0, to - mCurrentPos, duration);
            mRunning = true;
            // Each frame posts the next, so a slide runs on the UI thread between touch events.
            ViewCompat.postOnAnimation(PtrFrameLayout.this, this);
        }

        @Override
        public void run() {
            // Computed before reading, so the last frame lands exactly on the target through
            // updatePos.
            boolean more = mScroller.computeScrollOffset();
            updatePos(mScroller.getCurrY());
            if (more && !mScroller.isFinished()) {
                ViewCompat.postOnAnimation(PtrFrameLayout.this, this);
            } else {
                mRunning = false;
            }
        }

        void abort() {
            // Acts only while running, so a repeated abort, or one before any slide, does nothing.
            if (mRunning) {
                mScroller.forceFinished(true);
                removeCallbacks(this);
                mRunning = false;
            }
        }
    }
}
