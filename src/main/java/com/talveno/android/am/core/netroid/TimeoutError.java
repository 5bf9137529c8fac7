/*
 * Raised when connecting or reading passes the fifteen-second limit.
 */
package com.talveno.android.am.core.netroid;

/**
 * The server did not answer in time.
 */
public class TimeoutError extends NetroidError {

    public TimeoutError(String message, Throwable cause) {
        super(message, cause);
    }
}
