/*
 * Makes a GridView report the full height of all its rows instead of scrolling. onMeasure swaps
 * the height spec for a very large AT_MOST one, so the outer scroller does the scrolling and the
 * grid does not.
 */
package com.talveno.android.am.commoncomponents.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that does not scroll by itself: it is measured at the full height of all its rows,
 * so it can sit inside a ScrollView or a list row.
 */
public class GridViewForListView extends GridView {

    public GridViewForListView(Context context) {
        super(context);
    }

    public GridViewForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewForListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a spec can carry, AT_MOST: the grid measures every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The width spec is passed through unchanged, so the columns are still laid out in the
        // width the parent gives.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
