/*
 * Adds nothing to DeliverBean; its constructor passes 0, null and null to the parent.
 */
package com.talveno.android.am.ordersubmit.bean;

/**
 * 配送日期 (S0006). The same answer as DeliverBean (isSelDate, sendDates, desc), so it is one.
 */
public class DeliveryDateBean extends DeliverBean {

    public DeliveryDateBean() {
        super(0, null, null);
    }
}
