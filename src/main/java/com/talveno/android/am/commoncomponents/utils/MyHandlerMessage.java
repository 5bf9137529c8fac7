/*
 * Queues an object with an int code, then hands both unchanged to one fragment's disMsg.
 */
package com.talveno.android.am.commoncomponents.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;

/**
 * Hands a message sent with F.sendAll to its fragment's disMsg on the main thread.
 */
public class MyHandlerMessage extends Handler {

    private final BaseFragment mFragment;

    public MyHandlerMessage(BaseFragment fragment) {
        // The main looper is given explicitly, so sent may be called from any thread, even one
        // without a looper.
        super(Looper.getMainLooper());
        mFragment = fragment;
    }

    public void sent(Object obj, int what) {
        sendMessage(obtainMessage(what, obj));
    }

    @Override
    public void handleMessage(Message msg) {
        mFragment.disMsg(msg.obj, msg.what);
    }
}
