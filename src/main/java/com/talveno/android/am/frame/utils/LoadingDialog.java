/*
 * Builds a titleless dialog from the dialog_loading layout and keeps its message TextView, so the
 * text can change while the dialog is showing.
 */
package com.talveno.android.am.frame.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.talveno.android.am.R;

/**
 * A progress wheel with a message, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    private final TextView mMessageView;

    public LoadingDialog(Context context, String msg) {
        super(context);
        // The no-title feature has to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        mMessageView = (TextView) findViewById(R.id.dialog_loading_message);
        setMessages(msg);
    }

    public void setMessages(String msg) {
        mMessageView.setText(msg);
    }
}
