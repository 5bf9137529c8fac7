/*
 * One header handler entry, pairing its display value with an event string.
 */
package com.talveno.android.am.h5;

public class RequestValue {
    public String value;
    public String event;
}
