/*
 * Static string checks for empty input and for digits only.
 */
package com.talveno.android.am.viewutils;

public class CommonUtil {

    /** True for null and "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** True when str is one or more digits 0-9, as a typed quantity is. */
    public static boolean isNumeric(String str) {
        // "0012" passes; "", "-3", "1.5" and " 7" fail, and a long run of digits passes.
        return str != null && str.matches("[0-9]+");
    }
}
