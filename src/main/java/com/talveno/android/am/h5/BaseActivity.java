package com.talveno.android.am.h5;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {

    public BaseFragment baseFragment;

    public void SetHeader(RequestHeader header) {
        baseFragment.SetHeader(header);
    }

    Dialog dialog;
    /**
     * Shows a progress dialog only when the fragment's request has a waiting block whose autoshow
     * is exactly "true"; a null autoshow shows nothing.
     */
    public  void showDialog(){
        if (baseFragment.request != null && baseFragment.request.waiting != null && "true".equals(baseFragment.request.waiting.autoshow) ) {

            String waitingTitle = "";
            if (!StringUtil.isEmpty(baseFragment.request.waiting.title)) {
                waitingTitle = baseFragment.request.waiting.title;
            }

            // Passes the raw waiting title, not waitingTitle, so an empty title reaches the dialog
            // unchanged.
            dialog = DialogUtil.showProgressDialog(this,baseFragment.request.waiting.title,true);
            dialog.show();
        }
    }

    /**
     * Safe to call before showDialog ever ran, since dialog stays null until a dialog is shown.
     */
    public void canelDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
