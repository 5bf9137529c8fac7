/*
 * Makes a ListView report the combined height of all its rows, so an outer scroller does the
 * scrolling. onMeasure replaces the height spec with a very large AT_MOST one before the ListView
 * measures.
 */
package com.talveno.android.am.commoncomponents.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView nested in a scrolling parent (a ScrollView or a RecyclerView row): it does not
 * scroll by itself and is measured at the full height of all its rows.
 */
public class NestListView extends ListView {

    public NestListView(Context context) {
        super(context);
    }

    public NestListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a spec can carry, AT_MOST: the list measures every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Only the height is changed; the width is measured as the parent asked.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
