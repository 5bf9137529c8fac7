/*
 * Lays adapter rows side by side in content pixels and shows the window that starts at mCurrentX.
 * Touch goes through dispatchTouchEvent to a GestureDetector. Its listener only changes mNextX or
 * starts the OverScroller, then asks for a layout. onLayout does the real work: it clamps the
 * target, drops off-screen rows into per-type recycle lists, fills new rows on the right and left,
 * and places the children. While a scroll animation runs, onLayout reposts itself each frame
 * through mScrollStep. Every helper keeps mFirstPosition, mFirstLeft and the children's measured
 * widths consistent with one another.
 */
package com.talveno.android.am.frame.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A list laid out left to right that scrolls sideways by drag, fling or scrollTo(x). Only the
 * visible rows are attached; rows that leave the view are reused for rows that come in.
 * A tap on a row calls the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Set by the data observer and by setAdapter; the next onLayout drops all rows and pooled
     * views, then clears it.
     */
    private boolean mDataChanged;

    /** The scroll position in pixels from the start of the first row. */
    private int mCurrentX;
    /** Where the next layout scrolls to. */
    private int mNextX;
    /** The largest scroll position, known once the last row has been laid out. */
    private int mMaxX = Integer.MAX_VALUE;

    /** The adapter position of the first attached child, and its left edge in content pixels. */
    private int mFirstPosition;
    /**
     * mFirstLeft plus the measured widths of the attached children gives the right edge that
     * childrenRight computes. Each add or remove at the left moves mFirstLeft by that child's
     * width.
     */
    private int mFirstLeft;

    /** Rows taken off the view, by view type, waiting to be reused. */
    private final List<LinkedList<View>> mRecycledViews = new ArrayList<LinkedList<View>>();

    private final OverScroller mScroller;
    private final GestureDetector mGestureDetector;

    /**
     * Both callbacks only flag the change and request a layout; rows are rebuilt on the next
     * onLayout, not here.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            invalidate();
            requestLayout();
        }
    };

    /**
     * Posted for the next animation frame while the scroller runs, so each frame triggers a layout
     * that reads the scroller's new position.
     */
    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        mGestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering first stops a replaced adapter from marking this list dirty.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // One pool per view type, indexed by getItemViewType; a type outside 0..count-1 is neither
        // pooled nor reused.
        mRecycledViews.clear();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getViewTypeCount(); i++) {
                mRecycledViews.add(new LinkedList<View>());
            }
        }
        // A new adapter always starts at scroll 0, with any fling or smooth scroll stopped.
        mScroller.forceFinished(true);
        mCurrentX = 0;
        mNextX = 0;
        mDataChanged = true;
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // This list has no selection.
        return null;
    }

    @Override
    public void setSelection(int position) {
        // This list has no selection.
    }

    /**
     * Scrolls smoothly so that x pixels of the rows lie left of the view (kept within the rows).
     * It may be called before the first layout.
     */
    public void scrollTo(int x) {
        mScroller.forceFinished(true);
        // Starts from mNextX, the target of any pending drag, not from mCurrentX. onLayout clamps
        // the end later and stops the scroller when it hits 0 or mMaxX.
        mScroller.startScroll(mNextX, 0, x - mNextX, 0);
        requestLayout();
    }

    private int getVisibleWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // With an exact height, or no rows to measure, the height the superclass measured stands.
        if (heightMode == MeasureSpec.EXACTLY || mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        // Wrap content: as high as the first row.
        View child = obtainView(0);
        // An unspecified height lets the row report its natural height. For example, a 120 px row
        // with 8 px top and bottom padding gives 136, cut to the AT_MOST limit if that is smaller.
        measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        // The probe row is never attached; it goes to the pool under row 0's view type.
        recycleView(0, child);
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            removeAllViewsInLayout();
            return;
        }
        if (mDataChanged || changed) {
            // Lay the rows out again from the first, keeping the scroll position. Old rows may
            // not fit the new data, so none is reused.
            for (LinkedList<View> views : mRecycledViews) {
                views.clear();
            }
            removeAllViewsInLayout();
            mFirstPosition = 0;
            mFirstLeft = 0;
            // Row widths may differ now, so the end is forgotten until fillRight reaches the last
            // row again.
            mMaxX = Integer.MAX_VALUE;
            mDataChanged = false;
        }
        // Attached rows must map to positions below getCount(); otherwise all of them are dropped
        // and filling restarts at row 0.
        if (mFirstPosition + getChildCount() > mAdapter.getCount()) {
            removeAllViewsInLayout();
            mFirstPosition = 0;
            mFirstLeft = 0;
        }

        // computeScrollOffset advances the fling or smooth scroll to the current time and returns
        // false once it has finished. A drag's mNextX is therefore only overwritten while an
        // animation runs.
        if (mScroller.computeScrollOffset()) {
            mNextX = mScroller.getCurrX();
        }
        // Example: with mMaxX 500, a target of 620 becomes 500 and -30 becomes 0.
        mCurrentX = clampX(mNextX);

        // Removing before filling keeps fillRight from counting rows that are already off screen,
        // and lets incoming rows reuse their views.
        removeHiddenViews();
        fillRight();
        // The end may have just become known.
        mCurrentX = clampX(mCurrentX);
        // Runs after the second clamp, so a scroll pulled back from past the end brings in the
        // rows now needed on the left.
        fillLeft();
        removeHiddenViews();
        // mNextX is reset to the shown position, so the next drag delta starts from what is on
        // screen.
        mNextX = mCurrentX;
        positionViews();

        if (!mScroller.isFinished()) {
            if (mCurrentX != mScroller.getCurrX()) {
                // Ran into an end.
                mScroller.forceFinished(true);
            } else {
                // Reached only while the scroller runs unclamped, so layouts continue once per
                // frame until it finishes.
                postOnAnimation(mScrollStep);
            }
        }
    }

    private int clampX(int x) {
        return Math.max(0, Math.min(x, mMaxX));
    }

    /**
     * Content-pixel right edge of the last attached row; equals mFirstLeft when no child is
     * attached.
     */
    private int childrenRight() {
        int right = mFirstLeft;
        for (int i = 0; i < getChildCount(); i++) {
            right += getChildAt(i).getMeasuredWidth();
        }
        return right;
    }

    private void removeHiddenViews() {
        // From the left: rows that end before the view starts.
        while (getChildCount() > 0) {
            View child = getChildAt(0);
            // A row stays while any part of it lies right of mCurrentX. For example, at mCurrentX
            // 300 a 100 px row starting at 200 ends exactly at 300 and is removed.
            if (mFirstLeft + child.getMeasuredWidth() > mCurrentX) {
                break;
            }
            mFirstLeft += child.getMeasuredWidth();
            removeViewInLayout(child);
            recycleView(mFirstPosition, child);
            mFirstPosition++;
        }
        // From the right: rows that start after the view ends.
        int right = childrenRight();
        while (getChildCount() > 0) {
            View child = getChildAt(getChildCount() - 1);
            int childLeft = right - child.getMeasuredWidth();
            // A row is kept while its left edge lies before the view's right edge in content
            // pixels, mCurrentX plus the visible width.
            if (childLeft < mCurrentX + getVisibleWidth()) {
                break;
            }
            right = childLeft;
            removeViewInLayout(child);
            // getChildCount has already dropped by one, so mFirstPosition + getChildCount() is the
            // position of the row just removed.
            recycleView(mFirstPosition + getChildCount(), child);
        }
    }

    private void fillRight() {
        int right = childrenRight();
        // The next row to add is the one after the last attached row.
        int position = mFirstPosition + getChildCount();
        while (right < mCurrentX + getVisibleWidth() && position < mAdapter.getCount()) {
            View child = obtainView(position);
            addAndMeasure(child, -1);
            right += child.getMeasuredWidth();
            position++;
        }
        // The content width is known only once the last row is attached. For example, rows ending
        // at 1400 in a 1080 px area give mMaxX 320; content narrower than the view gives 0.
        if (position == mAdapter.getCount()) {
            mMaxX = Math.max(0, right - getVisibleWidth());
        }
    }

    private void fillLeft() {
        // Adds rows at index 0 until the first attached row starts at or before mCurrentX, moving
        // mFirstLeft left by each row's width.
        while (mFirstLeft > mCurrentX && mFirstPosition > 0) {
            View child = obtainView(mFirstPosition - 1);
            addAndMeasure(child, 0);
            mFirstPosition--;
            mFirstLeft -= child.getMeasuredWidth();
        }
    }

    private void positionViews() {
        // Converts content pixels to view pixels: a row at content 400, with mCurrentX 300 and
        // left padding 10, is placed at x 110.
        int left = getPaddingLeft() + mFirstLeft - mCurrentX;
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    /**
     * Hands a pooled view of the same type, if there is one, to the adapter as convertView; the
     * adapter may return a different view.
     */
    private View obtainView(int position) {
        int type = mAdapter.getItemViewType(position);
        View convertView = null;
        if (type >= 0 && type < mRecycledViews.size()) {
            convertView = mRecycledViews.get(type).poll();
        }
        return mAdapter.getView(position, convertView, this);
    }

    private void recycleView(int position, View view) {
        // A position outside the adapter's range has no view type to file under, so the view is
        // simply dropped.
        if (position < 0 || position >= mAdapter.getCount()) {
            return;
        }
        int type = mAdapter.getItemViewType(position);
        if (type >= 0 && type < mRecycledViews.size()) {
            mRecycledViews.get(type).offer(view);
        }
    }

    private void addAndMeasure(View child, int index) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // Rows without layout params default to their own width and the full height.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, index, params, true);
        // Rows are measured against this view's current content height, so a MATCH_PARENT row
        // fills it exactly.
        measureChild(child, MeasureSpec.makeMeasureSpec(
                getHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
    }

    private void measureChild(View child, int parentHeightSpec) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        int widthSpec;
        // A fixed width wins. MATCH_PARENT makes a row as wide as the visible area, so each such
        // row is one page. WRAP_CONTENT and other negative values are measured unconstrained.
        if (params.width > 0) {
            widthSpec = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY);
        } else if (params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            widthSpec = MeasureSpec.makeMeasureSpec(getVisibleWidth(), MeasureSpec.EXACTLY);
        } else {
            widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        // Padding is passed as 0 because parentHeightSpec already leaves out this view's padding.
        int heightSpec = getChildMeasureSpec(parentHeightSpec, 0, params.height);
        child.measure(widthSpec, heightSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first and the detector always sees it too, so a drag that starts
        // on a clickable row still scrolls the list.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= mGestureDetector.onTouchEvent(ev);
        return handled;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // A touch stops any running fling at once; returning true lets the detector go on to
            // report scrolls and flings.
            mScroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            ViewParent parent = getParent();
            if (parent != null) {
                // Keep a sideways drag from being taken by a scrolling parent.
                parent.requestDisallowInterceptTouchEvent(true);
            }
            // distanceX is positive when the finger moves left, which raises the scroll position;
            // onLayout applies the clamp.
            mNextX += (int) distanceX;
            requestLayout();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // While the end is unknown, the fling limit is half of Integer.MAX_VALUE; onLayout
            // stops the fling when it reaches the real end.
            int maxX = mMaxX == Integer.MAX_VALUE ? Integer.MAX_VALUE / 2 : mMaxX;
            // Velocity is negated because a leftward fling, with negative velocityX, moves toward
            // larger scroll positions.
            mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
            requestLayout();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Hit-testing uses the children's laid-out bounds in view coordinates; child i is
            // adapter position mFirstPosition + i.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                        && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                    int position = mFirstPosition + i;
                    performItemClick(child, position, mAdapter.getItemId(position));
                    return true;
                }
            }
            return false;
        }
    }
}
