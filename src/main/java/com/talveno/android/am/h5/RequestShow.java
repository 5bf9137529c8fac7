/*
 * Show settings; Helper compares anisShow, ignoring case, to pick transitions.
 */
package com.talveno.android.am.h5;

import java.io.Serializable;

public class RequestShow implements Serializable {
    public String autoshow, anisShow;
}
