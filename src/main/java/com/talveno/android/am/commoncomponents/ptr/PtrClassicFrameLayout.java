/*
 * Gives PtrFrameLayout a ready-made header and keeps it in step with the pull. The constructor
 * inflates the header and hands it to setHeaderView; the frame then calls onPtrStatusChanged and
 * onPtrPositionChanged, which switch the title and spinner. Each completed refresh writes the time
 * to shared preferences under the owner's class name, and the next pull that starts reads it back
 * for the last update line.
 */
package com.talveno.android.am.commoncomponents.ptr;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talveno.android.am.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A PtrFrameLayout with its own header (ptr_classic_header): a line telling what a pull or a
 * release does, a spinner while refreshing, and the time of the owner's last refresh.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    /**
     * One preferences file for every frame; the entries in it are keyed by mLastUpdateKey.
     */
    private static final String PREFS_NAME = "ptr_classic_last_update";

    private TextView mTitleText;
    private TextView mLastUpdateText;
    private ProgressBar mProgressBar;
    /** Whose last refresh time the header shows and stores; none until set. */
    private String mLastUpdateKey;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflated against this frame only for its layout params, since attach is false;
        // setHeaderView then adds it at index 0.
        View header = LayoutInflater.from(context).inflate(R.layout.ptr_classic_header, this, false);
        mTitleText = (TextView) header.findViewById(R.id.ptr_classic_header_title);
        mLastUpdateText = (TextView) header.findViewById(R.id.ptr_classic_header_last_update);
        mProgressBar = (ProgressBar) header.findViewById(R.id.ptr_classic_header_progress);
        mTitleText.setText(R.string.ptr_pull_down);
        setHeaderView(header);
    }

    /** Keys the stored last refresh time by the object's class (e.g. the owning fragment). */
    public void setLastUpdateTimeRelateObject(Object object) {
        // Only the class name counts, so two instances of one class share a stored time; null
        // turns off both reading and saving.
        mLastUpdateKey = object == null ? null : object.getClass().getName();
    }

    @Override
    protected void onPtrStatusChanged(byte status) {
        switch (status) {
            case PTR_STATUS_INIT:
                mProgressBar.setVisibility(View.GONE);
                mTitleText.setText(R.string.ptr_pull_down);
                break;
            case PTR_STATUS_PREPARE:
                mProgressBar.setVisibility(View.GONE);
                mTitleText.setText(R.string.ptr_pull_down);
                // Read when each pull starts, so the line shows the time saved at the last
                // COMPLETE; with no key or no saved time it is hidden.
                showLastUpdate();
                break;
            case PTR_STATUS_LOADING:
                mProgressBar.setVisibility(View.VISIBLE);
                mTitleText.setText(R.string.ptr_refreshing);
                break;
            case PTR_STATUS_COMPLETE:
                mProgressBar.setVisibility(View.GONE);
                mTitleText.setText(R.string.ptr_refresh_complete);
                // Saved when refreshComplete is called, so a refresh that never completes leaves
                // the old time in place.
                saveLastUpdate();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPtrPositionChanged(byte status, int currentPos, int offsetToRefresh) {
        if (status == PTR_STATUS_PREPARE) {
            // Only during PREPARE: with a 100 px header and ratio 1.2, offsetToRefresh is 120, so
            // the title reads release-to-refresh from 120 px of pull and pull-down below it; in
            // LOADING the refreshing text stays.
            mTitleText.setText(currentPos >= offsetToRefresh ? R.string.ptr_release_to_refresh
                    : R.string.ptr_pull_down);
        }
    }

    private SharedPreferences getPrefs() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void saveLastUpdate() {
        if (mLastUpdateKey != null) {
            getPrefs().edit().putLong(mLastUpdateKey, System.currentTimeMillis()).apply();
        }
    }

    private void showLastUpdate() {
        // 0 means nothing stored, and time <= 0 hides the line instead of showing the epoch.
        long time = mLastUpdateKey == null ? 0 : getPrefs().getLong(mLastUpdateKey, 0);
        if (time <= 0) {
            mLastUpdateText.setVisibility(View.GONE);
            return;
        }
        // Month, day, hour and minute in the device locale, without a year, formatted anew on each
        // pull.
        String when = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
        mLastUpdateText.setText(getContext().getString(R.string.ptr_last_update, when));
        mLastUpdateText.setVisibility(View.VISIBLE);
    }
}
