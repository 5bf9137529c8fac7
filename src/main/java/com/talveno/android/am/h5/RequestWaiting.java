/*
 * Waiting settings; toString prints autoshow and title, so "true" and "Loading" give
 * [true,Loading].
 */
package com.talveno.android.am.h5;

import java.io.Serializable;

public class RequestWaiting implements Serializable {
    public String autoshow, title;
    public RequestOptions options;

    @Override
    public String toString() {
        return "[" + this.autoshow + "," + this.title + "]";
    }
}
