/*
 * Adds sticky section headers to a ListView. Each scroll or layout runs updatePinnedSection. That
 * call walks back from the first visible row to the nearest header position and builds a measured
 * copy of that row through the adapter. It also works out how far the next visible header pushes
 * the copy up. dispatchDraw paints the copy over the rows, clipped to its visible part.
 * dispatchTouchEvent holds back a down on the copy: a tap becomes performItemClick on the header,
 * and a drag past the touch slop is replayed to the list as a normal scroll. Any data change or
 * new adapter drops the copy so that it gets rebuilt.
 */
package com.talveno.android.am.productlist;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose section headers stay pinned: while a section scrolls, a copy of its header
 * row is drawn at the top of the list, and the next section's header pushes it up and out.
 * The adapter says which view types are headers. A tap on the pinned copy clicks the header.
 */
public class PinnedSectionListView extends ListView {

    /**
     * Adapters must implement this for pinning to happen. A plain ListAdapter still works, but
     * nothing is pinned.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        /**
         * True when rows of viewType are section headers.
         */
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * The client's scroll listener. The list's own listener slot always holds mScrollWatcher,
     * which forwards to this one.
     */
    private OnScrollListener mOnScrollListener;
    private PinnedSectionListAdapter mPinnedAdapter;

    /** The copy of the current section's header, or null when none is pinned. */
    private View mPinnedView;
    /**
     * Adapter position of the header that mPinnedView copies, or -1 when no copy is held.
     */
    private int mPinnedPosition = -1;
    /** How far (0 or less) the next header has pushed the pinned copy up. */
    private int mPinnedOffset;

    /**
     * Distance a finger may move from the down point on the copy before the touch counts as a
     * drag.
     */
    private final int mTouchSlop;
    /**
     * True from a down on the copy until that touch turns into a drag, an up or a cancel. While it
     * is true, the list sees none of the touch.
     */
    private boolean mTouchOnPinned;
    private float mDownX;
    private float mDownY;
    /**
     * A copy of the held-back down, kept so it can be replayed when the touch becomes a drag. It
     * must be recycled once it is used or dropped.
     */
    private MotionEvent mDownEvent;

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
            // Runs after the client's callback, on every scroll step, so the copy follows the rows
            // frame by frame.
            updatePinnedSection(firstVisibleItem, visibleItemCount);
        }
    };

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Rows may have moved or changed type, so the copy is dropped and the next update
            // rebuilds it from the new data.
            clearPinnedSection();
        }

        @Override
        public void onInvalidated() {
            clearPinnedSection();
        }
    };

    public PinnedSectionListView(Context context) {
        this(context, null);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Calls super directly because the override below only stores the listener. Going through
        // it would leave the watcher unregistered.
        super.setOnScrollListener(mScrollWatcher);
    }

    /**
     * The list watches its own scrolling; a listener set here still gets every call.
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Stops watching the old adapter before switching, so its later changes can no longer
        // clear this list's copy.
        if (mPinnedAdapter != null) {
            mPinnedAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        // Pinning needs the adapter's isItemViewTypePinned. Any other adapter leaves this null,
        // which turns pinning off.
        mPinnedAdapter = adapter instanceof PinnedSectionListAdapter
                ? (PinnedSectionListAdapter) adapter : null;
        if (mPinnedAdapter != null) {
            mPinnedAdapter.registerDataSetObserver(mDataSetObserver);
        }
        // A copy made from the old adapter must not be drawn over the new rows.
        clearPinnedSection();
        super.setAdapter(adapter);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // The width changed: measure the pinned copy again.
            clearPinnedSection();
        }
        // Layout can move rows without a scroll callback, for example after a data change or a
        // resize, so the pinned state is worked out again here.
        updatePinnedSection(getFirstVisiblePosition(), getChildCount());
    }

    private boolean isPinned(int position) {
        // getAdapter() is the adapter the list really uses, which may wrap the set one when header
        // views exist. Positions here are therefore list positions.
        ListAdapter adapter = getAdapter();
        if (mPinnedAdapter == null || adapter == null || position < 0 || position >= adapter.getCount()) {
            return false;
        }
        // Header and footer rows have a negative type.
        int viewType = adapter.getItemViewType(position);
        return viewType >= 0 && mPinnedAdapter.isItemViewTypePinned(viewType);
    }

    private void updatePinnedSection(int firstVisible, int visibleCount) {
        // With no visible rows there is nothing to pin.
        if (mPinnedAdapter == null || visibleCount == 0) {
            clearPinnedSection();
            return;
        }
        int section = firstVisible;
        // Walks back to the nearest header at or above the first visible row. For example, with
        // headers at 0 and 5 and first visible row 7, section is 5.
        while (section >= 0 && !isPinned(section)) {
            section--;
        }
        View firstChild = getChildAt(0);
        // If the header itself is the first row and its top has not gone under the top padding,
        // the real row shows and a copy would only cover it.
        if (section < 0 || (section == firstVisible && firstChild != null
                && firstChild.getTop() >= getPaddingTop())) {
            // No section above, or its header row is fully in view.
            clearPinnedSection();
            return;
        }
        // Rebuilding only when the section changes keeps getView from running on every scroll
        // step.
        if (section != mPinnedPosition || mPinnedView == null) {
            createPinnedView(section);
        }

        // The next header among the visible rows pushes the pinned copy up.
        mPinnedOffset = 0;
        int pinnedBottom = getPaddingTop() + mPinnedView.getHeight();
        for (int i = 1; i < visibleCount; i++) {
            if (isPinned(firstVisible + i)) {
                View next = getChildAt(i);
                if (next != null && next.getTop() < pinnedBottom) {
                    mPinnedOffset = next.getTop() - pinnedBottom;
                }
                // Only the first header below the pinned one can touch the copy, so the search
                // stops there.
                break;
            }
        }
        // The copy is painted in dispatchDraw, so any change to it or its offset needs a redraw.
        invalidate();
    }

    private void createPinnedView(int position) {
        ListAdapter adapter = getAdapter();
        // The old copy is offered as convertView only when it has the same view type as the new
        // position, which is what adapters expect of a recycled view. The count check covers a
        // stale position after the data shrank.
        View recycled = mPinnedView != null && mPinnedPosition >= 0
                && mPinnedPosition < adapter.getCount()
                && adapter.getItemViewType(mPinnedPosition) == adapter.getItemViewType(position)
                ? mPinnedView : null;
        View view = adapter.getView(position, recycled, this);

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = generateDefaultLayoutParams();
            view.setLayoutParams(lp);
        }
        // The copy gets exactly the list's inner width. Its height is fixed when the row's layout
        // params give one and its own wrapped height otherwise.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int heightSpec = lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        // Laid out at 0,0, because dispatchDraw moves the canvas to where the copy belongs.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        mPinnedView = view;
        mPinnedPosition = position;
    }

    /**
     * Does nothing if no copy is held, so frequent calls cost no redraw.
     */
    private void clearPinnedSection() {
        if (mPinnedView != null) {
            mPinnedView = null;
            mPinnedPosition = -1;
            mPinnedOffset = 0;
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rows are drawn first so the copy ends up on top of them.
        super.dispatchDraw(canvas);
        if (mPinnedView != null) {
            int save = canvas.save();
            // The clip's bottom is paddingTop + height + offset. The part pushed up by the next
            // header is hidden, and the copy never paints into the top padding.
            canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                    getPaddingTop() + mPinnedView.getHeight() + mPinnedOffset);
            canvas.translate(getPaddingLeft(), getPaddingTop() + mPinnedOffset);
            drawChild(canvas, mPinnedView, getDrawingTime());
            canvas.restoreToCount(save);
        }
    }

    /**
     * Uses the same top, offset and height as dispatchDraw, so a touch hits the copy exactly where
     * it shows.
     */
    private boolean isOnPinnedView(float x, float y) {
        if (mPinnedView == null) {
            return false;
        }
        int top = getPaddingTop() + mPinnedOffset;
        return y >= top && y < top + mPinnedView.getHeight()
                && x >= getPaddingLeft() && x < getWidth() - getPaddingRight();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isOnPinnedView(x, y)) {
                    // Held back: a tap clicks the header, a drag scrolls the list.
                    mTouchOnPinned = true;
                    mDownX = x;
                    mDownY = y;
                    // The framework reuses ev once dispatch returns, so a private copy is needed
                    // to replay it later.
                    mDownEvent = MotionEvent.obtain(ev);
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the finger moves past the slop in either direction, the list gets the
                // stored down first. The current move then falls through to super below, so
                // scrolling starts from where the finger first went down.
                if (mTouchOnPinned && (Math.abs(y - mDownY) > mTouchSlop
                        || Math.abs(x - mDownX) > mTouchSlop)) {
                    mTouchOnPinned = false;
                    super.dispatchTouchEvent(mDownEvent);
                    recycleDownEvent();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchOnPinned) {
                    mTouchOnPinned = false;
                    recycleDownEvent();
                    // The header is clicked only if the finger is lifted still over the copy. A
                    // lift elsewhere ends the touch without a click, and the list never sees the
                    // gesture.
                    if (isOnPinnedView(x, y)) {
                        ListAdapter adapter = getAdapter();
                        // Goes through the list's normal item-click path, so the list's
                        // OnItemClickListener gets the header's position and id.
                        performItemClick(mPinnedView, mPinnedPosition,
                                adapter.getItemId(mPinnedPosition));
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // The list never saw the held-back down, so the cancel is swallowed as well.
                if (mTouchOnPinned) {
                    mTouchOnPinned = false;
                    recycleDownEvent();
                    return true;
                }
                break;
            default:
                break;
        }
        // Other actions that arrive while the touch is held back, such as a second pointer, are
        // swallowed too.
        if (mTouchOnPinned) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Safe to call twice: the field is cleared after the first recycle.
     */
    private void recycleDownEvent() {
        if (mDownEvent != null) {
            mDownEvent.recycle();
            mDownEvent = null;
        }
    }
}
