/*
 * Carries one deliveryWay string, set once by the constructor.
 */
package com.talveno.android.am.ordersubmit.event;

public class AddDeliveryEvent {
    private String deliveryWay;

    public AddDeliveryEvent(String deliveryWay) {
        this.deliveryWay = deliveryWay;
    }

    /**
     * Returns the deliveryWay value passed to the constructor.
     */
    public String getDeliveryName() {
        return deliveryWay;
    }
}
