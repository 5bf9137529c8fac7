/*
 * Throttles clicks by passing one click to the wrapped listener and dropping others that follow it
 * too soon.
 */
package com.talveno.android.am.view;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on to the wrapped listener, ignoring further clicks that come within
 * DELAY_MILLIS of the last one passed on (a double tap adds once).
 */
public class DelayClickListener implements View.OnClickListener {

    private static final long DELAY_MILLIS = 500;

    private final View.OnClickListener mListener;
    private long mLastClickTime;

    public DelayClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // The first click always passes, since mLastClickTime starts at 0; with clicks at 1000,
        // 1300 and 1600 ms, 1300 is dropped and 1600 passes, since dropped clicks don't move the
        // window.
        if (mLastClickTime != 0 && now - mLastClickTime < DELAY_MILLIS) {
            return;
        }
        mLastClickTime = now;
        if (mListener != null) {
            mListener.onClick(v);
        }
    }
}
