/*
 * Thin error-only facade over Log, so its output follows the same debug flag and default tag.
 */
package com.talveno.android.am.core.log;

/**
 * Error-level log of the requests and screens, gated like {@link Log}.
 */
public class LogUtils {

    public static void e(String msg) {
        Log.e(msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
