/*
 * Carries one payWay string, fixed at construction and read through getPayWay.
 */
package com.talveno.android.am.ordersubmit.event;

public class AddPayWayEvent {
    private String payWay;


    public AddPayWayEvent(String payWay) {
        this.payWay = payWay;

    }

    public String getPayWay() {
        return payWay;
    }
}
