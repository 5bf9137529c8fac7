/*
 * Treats a null array and a zero-length array alike as empty.
 */
package com.talveno.android.am.core.utils;

public class ArrayUtils {

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
