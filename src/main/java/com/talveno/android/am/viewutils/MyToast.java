/*
 * Static pass-through to ToastUtils.show; the text is shown as given, with nothing added.
 */
package com.talveno.android.am.viewutils;

import android.content.Context;

import com.talveno.android.am.core.utils.ToastUtils;

/**
 * A short toast; the same as ToastUtils.show.
 */
public class MyToast {

    public static void showToast(Context context, String text) {
        ToastUtils.show(context, text);
    }
}
