/*
 * Turns the home page list's scrolling into one scroll-offset callback, and answers a
 * pull-to-refresh frame's questions about the list's ends. Each constructor installs the private
 * mScrollWatcher as the real scroll listener. setOnScrollListener only stores the caller's
 * listener, which the watcher calls first on every event. Row scrolling reaches
 * OnScrollChangedListener as an estimated offset from onScroll, while the view's own over-scroll
 * reaches it from onScrollChanged, so one listener sees both.
 */
package com.talveno.android.am.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * The home page product list: an ExpandableListView that reports every scroll to its
 * OnScrollChangedListener, and tells a pull-to-refresh frame whether it sits at its top or end.
 */
public class IndexListView extends ExpandableListView implements Pullable {

    public interface OnScrollChangedListener {
        /**
         * t is how far the list has scrolled down from its top (estimated from the first visible
         * row's height); it is negative while the list is pulled past its top.
         */
        void onScrollChanged(IndexListView who, int l, int t, int oldl, int oldt);
    }

    private OnScrollChangedListener mOnScrollChangedListener;
    private OnScrollListener mOnScrollListener;
    /**
     * The offset last reported from onScroll, passed as oldt the next time; it starts at 0.
     */
    private int mLastScrollTop;

    private final OnScrollListener mScrollWatcher = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            if (mOnScrollListener != null) {
                mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            View first = getChildAt(0);
            if (first != null) {
                // Assumes every row is as tall as the first visible one: with padding 0,
                // firstVisibleItem 2 and a 100-pixel row whose top is at -30, top is 0 + 30 + 200
                // = 230.
                int top = getPaddingTop() - first.getTop() + firstVisibleItem * first.getHeight();
                notifyScrollChanged(0, top, 0, mLastScrollTop);
                mLastScrollTop = top;
            }
        }
    };

    public IndexListView(Context context) {
        super(context);
        // Calls the superclass directly because the override below would only store the watcher as
        // a client listener.
        super.setOnScrollListener(mScrollWatcher);
    }

    public IndexListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(mScrollWatcher);
    }

    public IndexListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnScrollListener(mScrollWatcher);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    /**
     * The list watches its own scrolling; a listener set here still gets every call.
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The view itself moves only when pulled past an end (over-scroll).
        super.onScrollChanged(l, t, oldl, oldt);
        notifyScrollChanged(l, t, oldl, oldt);
    }

    private void notifyScrollChanged(int l, int t, int oldl, int oldt) {
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean canPullDown() {
        // An empty list can always be pulled both ways.
        if (getCount() == 0) {
            return true;
        }
        View first = getChildAt(0);
        // True only when adapter position 0 is on screen and its top has not scrolled above the
        // top padding.
        return getFirstVisiblePosition() == 0 && first != null && first.getTop() >= getPaddingTop();
    }

    @Override
    public boolean canPullUp() {
        if (getCount() == 0) {
            return true;
        }
        View last = getChildAt(getChildCount() - 1);
        // True only when the last adapter position is on screen and its bottom lies within the
        // bottom padding.
        return getLastVisiblePosition() == getCount() - 1 && last != null
                && last.getBottom() <= getHeight() - getPaddingBottom();
    }
}
