/*
 * Formats times as text: a timestamp in the device's locale and time zone, and a count of seconds
 * as clock time.
 */
package com.talveno.android.am.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /** "yyyy-MM-dd HH:mm:ss": callers keep the date before the space. */
    public static String getTime(long timeInMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(timeInMillis));
    }

    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    /** A countdown of seconds as HH:mm:ss. */
    public static String formatTimeValue(int seconds) {
        // E.g. 3725 seconds gives 01:02:05; hours do not wrap, so 90000 becomes 25:00:00.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
