/*
 * Shows a fixed title, message and confirm button in an AlertDialog. The instance is cached
 * statically per Context, and each instance builds its dialog only once. getInstance must be
 * called with the current screen's Context before showDialog.
 */
package com.talveno.android.am.order.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.talveno.android.am.R;

/**
 * The notice shown when the refund of an order can't be asked for in the app. One instance is
 * kept for the screen that asked last.
 */
public class DialogNotice {

    /**
     * Holds the last Context passed in for as long as it is cached.
     */
    private static DialogNotice sInstance;

    private final Context mContext;
    private AlertDialog mDialog;

    private DialogNotice(Context context) {
        mContext = context;
    }

    public static DialogNotice getInstance(Context context) {
        // Compares Contexts by identity, so a call from another screen replaces the instance and
        // its dialog, while the same screen gets the same dialog back.
        if (sInstance == null || sInstance.mContext != context) {
            sInstance = new DialogNotice(context);
        }
        return sInstance;
    }

    /**
     * Shows the notice unless it is already showing; its button closes it.
     */
    public void showDialog() {
        // A dialog can't be shown on an Activity that is finishing, so the call returns without
        // doing anything.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        if (mDialog == null) {
            // Built lazily once per instance and reused on every later call.
            mDialog = new AlertDialog.Builder(mContext)
                    .setTitle(R.string.notice_title)
                    .setMessage(R.string.notice_refund_message)
                    .setPositiveButton(R.string.notice_confirm, null)
                    .create();
        }
        // Guards against stacking: calling showDialog while the dialog is open leaves that one as
        // it is.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }
}
