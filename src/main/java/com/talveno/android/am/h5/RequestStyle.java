/*
 * Top, bottom, width and height style strings copied unchanged from JSON.
 */
package com.talveno.android.am.h5;

import java.io.Serializable;

public class RequestStyle implements Serializable {
    public String top;
    public String bottom;
    public String width;
    public String height;
}
