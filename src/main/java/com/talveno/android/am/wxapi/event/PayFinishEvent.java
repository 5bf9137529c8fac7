/*
 * Carries one string, the kind of payment that finished, set through setType after the empty
 * constructor.
 */
package com.talveno.android.am.wxapi.event;

/**
 * Posted when a WeChat payment comes back; type is "pay" (an order) or "recharge" (the wallet).
 */
public class PayFinishEvent {

    private String type;

    public PayFinishEvent() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
