/*
 * A non-200 HTTP answer; the message joins the status code and the reason with a colon.
 */
package com.talveno.android.am.core.netroid;

/**
 * The server answered with an HTTP error.
 */
public class ServerError extends NetroidError {

    public ServerError(String message, Throwable cause) {
        super(message, cause);
    }
}
