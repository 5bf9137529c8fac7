package com.talveno.android.am.commoncomponents.caldroid;

import android.view.View;

import java.util.Date;

/**
 * Told what happens in a CaldroidFragment. Only onSelectDate must be written.
 */
public abstract class CaldroidListener {

    /** A day that may be picked was tapped; view is its cell. */
    public abstract void onSelectDate(Date date, View view);

    /** The month arrows moved to month (1-12) of year. */
    public void onChangeMonth(int month, int year) {
    }

    /** A day that may be picked was long-pressed; view is its cell. */
    public void onLongClickDate(Date date, View view) {
    }

    /** The calendar's view has been made. */
    public void onCaldroidViewCreated() {
    }
}
