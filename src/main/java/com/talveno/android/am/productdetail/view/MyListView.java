/*
 * Gives the shared full-height ListView a name inside this package and only passes each
 * constructor through.
 */
package com.talveno.android.am.productdetail.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The full-height ListView of com.talveno.android.am.view.MyListView, under the name the refund
 * screen's layout uses.
 */
public class MyListView extends com.talveno.android.am.view.MyListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
