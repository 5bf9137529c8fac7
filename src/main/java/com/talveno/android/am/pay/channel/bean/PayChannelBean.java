/*
 * Plain serializable holder for one payment channel, filled from server JSON by the channel
 * request. The list adapter reads its name, note, icon address and checked flag, and writes only
 * the checked flag.
 */
package com.talveno.android.am.pay.channel.bean;

import java.io.Serializable;

/**
 * 
 * 功能描述:支付渠道bean
 * 
 */
public final class PayChannelBean implements Serializable {

    private String hsid;
    private String payTypeCode;
    private String payTypeName;
    private String payTypeCity;
    private String payTypeDesc;
    /**
     * The adapter calls length() on this, so it must be non-null before a row is bound; empty
     * means no note line.
     */
    private String note;
    /**
     * Held as a double, so amounts carry binary floating-point rounding.
     */
    private double payTypeAmount;
    /**
     * An int rather than a boolean, so it holds whatever number the server sends.
     */
    private int isDisabled;
    /**
     * Client-side selection state, false by default; the adapter sets it on exactly one bean per
     * tap.
     */
    private boolean isChecked;

    public String getHsid() {
        return hsid;
    }

    public void setHsid(String hsid) {
        this.hsid = hsid;
    }

    public String getPayTypeCode() {
        return payTypeCode;
    }

    public void setPayTypeCode(String payTypeCode) {
        this.payTypeCode = payTypeCode;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    public String getPayTypeCity() {
        return payTypeCity;
    }

    public void setPayTypeCity(String payTypeCity) {
        this.payTypeCity = payTypeCity;
    }

    public String getPayTypeDesc() {
        return payTypeDesc;
    }

    public void setPayTypeDesc(String payTypeDesc) {
        this.payTypeDesc = payTypeDesc;
    }

    public double getPayTypeAmount() {
        return payTypeAmount;
    }

    public void setPayTypeAmount(double payTypeAmount) {
        this.payTypeAmount = payTypeAmount;
    }

    public int getIsDisabled() {
        return isDisabled;
    }

    public void setIsDisabled(int isDisabled) {
        this.isDisabled = isDisabled;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Declared after its accessors, which Java allows; the adapter hands it to the image loader,
     * where null or empty shows a transparent placeholder.
     */
    private String iconUrl;

    @Override
    public String toString() {
        // Lists every field, including the client-side checked flag, for logging.
        return "PayChannelBean{" +
                "hsid='" + hsid + '\'' +
                ", payTypeCode='" + payTypeCode + '\'' +
                ", payTypeName='" + payTypeName + '\'' +
                ", payTypeCity='" + payTypeCity + '\'' +
                ", payTypeDesc='" + payTypeDesc + '\'' +
                ", note='" + note + '\'' +
                ", payTypeAmount=" + payTypeAmount +
                ", isDisabled=" + isDisabled +
                ", isChecked=" + isChecked +
                ", iconUrl='" + iconUrl + '\'' +
                '}';
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
