/*
 * Root of the request failure types that NetroidManager hands to Listener.onError, with an
 * optional cause.
 */
package com.talveno.android.am.core.netroid;

/**
 * A failed request. A server's error answer has the message "code:text".
 */
public class NetroidError extends Exception {

    public NetroidError(String message) {
        super(message);
    }

    public NetroidError(String message, Throwable cause) {
        super(message, cause);
    }
}
