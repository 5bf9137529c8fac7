/*
 * One-letter alias whose v forwards straight to Log.v, so the same debug switch applies.
 */
package com.talveno.android.am.core.log;

/**
 * Short form of {@link Log}.
 */
public class L {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
