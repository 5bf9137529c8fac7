/*
 * Width and height for waiting options, kept as the parsed text.
 */
package com.talveno.android.am.h5;

import java.io.Serializable;

public class RequestOptions implements Serializable {
    public String width, height;
}
