/*
 * Subclasses supply only the data, while getItem holds the shared styling and view reuse and is
 * called once per visible index.
 */
package com.talveno.android.am.commoncomponents.wheel.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The items of a wheel (a scrolling picker) as lines of text: a subclass gives the count and each
 * item's text, getItem makes the centred TextView that shows it.
 */
public abstract class AbstractWheelTextAdapter {

    private static final int TEXT_COLOR = 0xFF585858;
    private static final int TEXT_SIZE_SP = 18;
    private static final int PADDING_DP = 8;

    protected Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /** The view of item index, reusing convertView when it is one of ours; null if out of range. */
    public View getItem(int index, View convertView, ViewGroup parent) {
        // The range is checked against getItemsCount on every call, so a shrinking data set yields
        // null instead of reaching getItemText with a stale index.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView textView = convertView instanceof TextView ? (TextView) convertView : null;
        // Styling happens only for new views; a recycled TextView keeps whatever styling it
        // already has, and only its text changes.
        if (textView == null) {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(TEXT_COLOR);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
            textView.setSingleLine(true);
            // E.g. density 1.5 gives round(12.0) = 12 px above and below.
            int padding = Math.round(PADDING_DP * context.getResources().getDisplayMetrics().density);
            textView.setPadding(0, padding, 0, padding);
        }
        CharSequence text = getItemText(index);
        // A null text shows as empty rather than being passed to setText as null.
        textView.setText(text == null ? "" : text);
        return textView;
    }
}
