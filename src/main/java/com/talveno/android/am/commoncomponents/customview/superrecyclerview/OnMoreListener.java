package com.talveno.android.am.commoncomponents.customview.superrecyclerview;

/**
 * Told by SuperRecyclerView when the list is scrolled near its end.
 */
public interface OnMoreListener {

    /**
     * @param overallItemsCount       the adapter's item count
     * @param itemsBeforeMore         how close to the end (in items) asks for more
     * @param maxLastVisiblePosition  the last visible item's position
     */
    void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition);
}
