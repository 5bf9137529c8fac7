/*
 * Carries one msg string set at construction; the field is package-visible, not private.
 */
package com.talveno.android.am.ordersubmit.event;

public class SelectAddressEvent {
    String  msg;

    public SelectAddressEvent(String msg) {
        this.msg = msg;
    }

    public String  getMsg() {
        return msg;
    }
}
