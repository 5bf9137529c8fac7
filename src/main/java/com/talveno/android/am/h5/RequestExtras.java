package com.talveno.android.am.h5;

import java.io.Serializable;

/**
 * Carries the "name" that Helper passes on as an intent extra.
 */
public class RequestExtras implements Serializable {
    public String name;
}
