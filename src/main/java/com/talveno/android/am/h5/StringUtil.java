/*
 * Static helpers that treat null as empty, turn text into ints with 0 as the fallback, and convert
 * pixels to dip using the display density.
 */
package com.talveno.android.am.h5;

import android.content.Context;

/**
 * String helpers of the hybrid pages.
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * The number in str, or 0 when str is null or not a whole number (e.g. "12px" gives 0).
     */
    public static int toInt(String str) {
        if (str == null) {
            return 0;
        }
        try {
            // Whitespace around the number is trimmed first, so " 42 " gives 42; an empty or blank
            // string throws here and gives 0.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Pixels to dip, rounded: 300 px at density 2 gives 150.
     */
    public static int px2dip(Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
