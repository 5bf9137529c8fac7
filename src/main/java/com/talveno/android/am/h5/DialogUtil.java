/*
 * Creates a spinner dialog that a touch outside does not cancel, and shows it only while the
 * activity is not finishing.
 */
package com.talveno.android.am.h5;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

/**
 * Dialogs of the hybrid pages.
 */
public class DialogUtil {

    /**
     * Shows a spinning progress dialog with the title as its message and returns it, so the
     * caller can dismiss it later.
     */
    public static Dialog showProgressDialog(Activity activity, String title, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(title == null ? "" : title);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        // A finishing activity still gets the dialog back, but unshown, so a caller may receive a
        // dialog whose isShowing is false.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
