/*
 * Carries no data; its type alone is the message.
 */
package com.talveno.android.am.ordersubmit.event;

/**
 * Posted when an address has been added; the order page then shows the default address again.
 */
public class AddAddressEvent {

    public AddAddressEvent() {
    }
}
