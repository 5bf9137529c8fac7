/*
 * Base for request callbacks: only onSuccess must be written, and the other three default to doing
 * nothing.
 */
package com.talveno.android.am.core.netroid;

/**
 * Callbacks of a request, all delivered on the main thread: onSuccess or onError then onFinish,
 * or onCancel alone once the request was cancelled.
 */
public abstract class Listener<T> {

    public abstract void onSuccess(T response);

    public void onError(NetroidError error) {
    }

    public void onFinish() {
    }

    public void onCancel() {
    }
}
