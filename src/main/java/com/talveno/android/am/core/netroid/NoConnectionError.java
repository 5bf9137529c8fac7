/*
 * Failure to connect or to transfer data, wrapping the IOException.
 */
package com.talveno.android.am.core.netroid;

/**
 * The server could not be reached.
 */
public class NoConnectionError extends NetroidError {

    public NoConnectionError(String message, Throwable cause) {
        super(message, cause);
    }
}
