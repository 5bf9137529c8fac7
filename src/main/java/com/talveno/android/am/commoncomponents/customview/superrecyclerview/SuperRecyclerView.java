/*
 * Wraps a RecyclerView in a pull-to-refresh container and stacks an empty view and a bottom
 * progress bar over it, all built in code. The adapter's data observer runs update on every
 * change, and update ends a refresh, ends a load-more and decides whether the empty view shows.
 * Scroll events drive checkMore, which reads the layout manager; isLoadingMore blocks repeat
 * requests until update or hideMoreProgress clears it.
 */
package com.talveno.android.am.commoncomponents.customview.superrecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.talveno.android.am.R;

/**
 * A RecyclerView inside a SwipeRefreshLayout, with an empty view and a load-more progress.
 * - The empty view (attribute superrecycler_layout_empty, by default superrecycler_empty) shows
 *   while the adapter has no items.
 * - Pull-to-refresh is on once setRefreshListener is called; the spinner stops when the adapter's
 *   data changes.
 * - setupMoreListener: scrolling to within max items of the end shows the progress at the bottom
 *   and calls onMoreAsked once; it can ask again after hideMoreProgress or a data change.
 */
public class SuperRecyclerView extends FrameLayout {

    private SwipeRefreshLayout mPtrLayout;
    private RecyclerView mRecycler;
    private View mEmpty;
    private ProgressBar mMoreProgress;

    private RecyclerView.Adapter mAdapter;
    private OnMoreListener mOnMoreListener;
    /**
     * The default number of items left before more is asked; setupMoreListener replaces it.
     */
    private int mItemLeftMoreAsked = 10;
    /**
     * Set when onMoreAsked is called and cleared by update or hideMoreProgress; while it is set,
     * scrolling asks for nothing.
     */
    private boolean isLoadingMore;

    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            update();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            update();
        }
    };

    public SuperRecyclerView(Context context) {
        this(context, null);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int emptyId = R.layout.superrecycler_empty;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperRecyclerView);
            emptyId = a.getResourceId(R.styleable.SuperRecyclerView_superrecycler_layout_empty, emptyId);
            a.recycle();
        }
        initViews(emptyId);
    }

    private void initViews(int emptyId) {
        Context context = getContext();
        mPtrLayout = new SwipeRefreshLayout(context);
        // No pull-to-refresh until a refresh listener is set.
        mPtrLayout.setEnabled(false);
        // Children are added in this order: list, then empty view, then progress. The FrameLayout
        // draws later children on top, so the last two cover the list.
        addView(mPtrLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mRecycler = new RecyclerView(context);
        mRecycler.setId(R.id.superrecycler_list);
        mRecycler.setClipToPadding(false);
        mPtrLayout.addView(mRecycler, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkMore();
            }
        });

        // This view is passed as parent only so the inflated view gets its layout params; it is
        // then added by hand and stays hidden until update finds the adapter empty.
        mEmpty = LayoutInflater.from(context).inflate(emptyId, this, false);
        mEmpty.setVisibility(View.GONE);
        addView(mEmpty);

        mMoreProgress = new ProgressBar(context);
        mMoreProgress.setIndeterminate(true);
        mMoreProgress.setVisibility(View.GONE);
        addView(mMoreProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /** Asks for more when the last visible item is within mItemLeftMoreAsked of the end. */
    private void checkMore() {
        RecyclerView.LayoutManager layoutManager = mRecycler.getLayoutManager();
        // Nothing is asked without a listener or a layout manager, or while a request is already
        // pending.
        if (mOnMoreListener == null || isLoadingMore || layoutManager == null) {
            return;
        }
        int lastVisible = findLastVisibleItemPosition(layoutManager);
        int visibleCount = layoutManager.getChildCount();
        int totalCount = layoutManager.getItemCount();
        if (totalCount == 0 || lastVisible == RecyclerView.NO_POSITION) {
            return;
        }
        // The number of items after the last visible one. Example: with 50 items and the last
        // visible at 42, left is 7, which is below the default 10, so more is asked.
        int left = totalCount - 1 - lastVisible;
        // The second test still asks at the very end when max is 0 or less, as long as the list
        // holds more items than are on screen.
        if (left < mItemLeftMoreAsked || (left == 0 && totalCount > visibleCount)) {
            // Set before the call, so a scroll during or after onMoreAsked does not ask again.
            isLoadingMore = true;
            mMoreProgress.setVisibility(View.VISIBLE);
            mOnMoreListener.onMoreAsked(totalCount, mItemLeftMoreAsked, lastVisible);
        }
    }

    /**
     * GridLayoutManager is covered too, as a subclass of LinearLayoutManager. Any other manager
     * gives NO_POSITION, which turns load-more off.
     */
    private static int findLastVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // There is one position per span, and the largest is the item closest to the end.
            // NO_POSITION (-1) entries lose to any real position.
            int[] last = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int max = RecyclerView.NO_POSITION;
            for (int position : last) {
                max = Math.max(max, position);
            }
            return max;
        }
        return RecyclerView.NO_POSITION;
    }

    /** After a data change: refresh and load-more are over, the empty view follows the count. */
    private void update() {
        isLoadingMore = false;
        mMoreProgress.setVisibility(View.GONE);
        // Also stops the pull-to-refresh spinner, so a refresh ends when the adapter's data
        // changes.
        mPtrLayout.setRefreshing(false);
        boolean empty = mAdapter == null || mAdapter.getItemCount() == 0;
        // The empty view shows only when an adapter is set and has no items; with no adapter it
        // stays hidden.
        mEmpty.setVisibility(mAdapter != null && empty ? View.VISIBLE : View.GONE);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mAdapter = adapter;
        mRecycler.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }
        // Called directly because registering does not notify mDataObserver. This way the empty
        // view appears at once if the new adapter is empty.
        update();
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecycler.setLayoutManager(manager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mRecycler.addItemDecoration(itemDecoration);
    }

    public RecyclerView getRecyclerView() {
        return mRecycler;
    }

    /** The inflated empty layout; it shows while the adapter has no items. */
    public View getEmptyView() {
        return mEmpty;
    }

    /** Turns pull-to-refresh on, calling listener when the list is pulled down. */
    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mPtrLayout.setEnabled(true);
        mPtrLayout.setOnRefreshListener(listener);
    }

    /**
     * Calls listener.onMoreAsked when the list is scrolled to within max items of its end.
     */
    public void setupMoreListener(OnMoreListener listener, int max) {
        // A null listener turns load-more off. max is compared with the items left after the last
        // visible one; setting it does not clear a pending request.
        mOnMoreListener = listener;
        mItemLeftMoreAsked = max;
    }

    /** Hides the load-more progress; the list may ask for more again. */
    public void hideMoreProgress() {
        // Unlike update, this leaves the empty view and the refresh spinner alone. It is the way
        // to end a load-more that did not change the data.
        isLoadingMore = false;
        mMoreProgress.setVisibility(View.GONE);
    }
}
