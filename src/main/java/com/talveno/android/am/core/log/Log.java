/*
 * Each level method tests one build flag before calling the platform logger, and the one-argument
 * e fills in a default tag.
 */
package com.talveno.android.am.core.log;

import com.talveno.android.am.BuildConfig;

/**
 * App log: writes to android.util.Log only when BuildConfig.LOG_DEBUG is on.
 */
public class Log {

    /**
     * Tag for the one-argument e, and therefore for LogUtils.e(msg).
     */
    private static final String DEFAULT_TAG = "TileExpert";

    public static void v(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            // String.valueOf writes a null message as the text null instead of passing null on.
            android.util.Log.v(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            android.util.Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            android.util.Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }
}
