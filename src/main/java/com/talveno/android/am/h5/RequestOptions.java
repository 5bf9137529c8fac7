package com.talveno.android.am.h5;

/**
 * Width and height of the waiting options, kept as raw strings.
 */
public class RequestOptions {
    public String width, height;
}
