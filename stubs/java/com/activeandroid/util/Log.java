/*
 * Working replacement for ActiveAndroid (com.michaelpardo:activeandroid is not served by any
 * registry): its logger, writing to the platform log.
 */
package com.activeandroid.util;

public final class Log {

    private Log() {
    }

    public static int i(String tag, String msg) {
        // This always writes to the log, whereas ActiveAndroid's logger writes only when its
        // logging is enabled.
        return android.util.Log.i(tag, msg);
    }
}
