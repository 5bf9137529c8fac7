/*
 * Carries a bill content string and a boolean billFlag, both set by the constructor and changeable
 * through setters.
 */
package com.talveno.android.am.ordersubmit.event;

public class AddBillEvent {
    private String billContent;
    private boolean billFlag;

    /**
     * Content is stored even when billFlag is false, because the class ties the two values
     * together in no way.
     */
    public AddBillEvent(String billContent, boolean billFlag) {
        this.billContent = billContent;
        this.billFlag = billFlag;
    }

    public String getBillContent() {
        return billContent;
    }

    public boolean isBillFlag() {
        return billFlag;
    }

    public void setBillContent(String billContent) {
        this.billContent = billContent;
    }

    public void setBillFlag(boolean billFlag) {
        this.billFlag = billFlag;
    }
}
