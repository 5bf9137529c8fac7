/*
 * Describes one payment option as a code, name, city text, description, numeric fee, disabled flag
 * and checked flag, plus an hsid string. Implementing Serializable lets the whole object be
 * written with Java serialization. Every field is a String, double, int or boolean, so all of them
 * serialize.
 */
package com.talveno.android.am.ordersubmit.bean;

import java.io.Serializable;

public class PaytypeProductBean implements Serializable {
    private String hsid;
    //#支付方式代码
    private String payTypeCode;
    //#支付方式名称
    private String payTypeName;
    //支付方式说明
    private String payTypeCity;
    //备注
    private String payTypeDesc;
    //支付手续费
    private double payTypeAmount;
    //是否选中,默认为false
    private boolean isChecked;
    //0可用,1不可用
    private int isDisabled;

    /**
     * Leaves every string null, the fee at 0.0, isDisabled at 0 and isChecked false.
     */
    public PaytypeProductBean() {
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Checked state is independent of isDisabled, and this class links the two in no way.
     */
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Sets every field except isChecked, which stays false. The seven arguments are positional and
     * five of them are Strings, so their order must match the parameter list.
     */
    public PaytypeProductBean(String hsid, String payTypeCode, String payTypeName, String payTypeCity, String payTypeDesc, double payTypeAmount, int isDisabled) {
        this.hsid = hsid;
        this.payTypeCode = payTypeCode;
        this.payTypeName = payTypeName;
        this.payTypeCity = payTypeCity;
        this.payTypeDesc = payTypeDesc;
        this.payTypeAmount = payTypeAmount;
        this.isDisabled = isDisabled;
    }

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

    /**
     * The fee is a double, so sums of several fees can carry binary rounding error; for example
     * 0.1 + 0.2 gives 0.30000000000000004.
     */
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

    @Override
    public String toString() {
        return "PaytypeProductBean{" +
                "hsid='" + hsid + '\'' +
                ", payTypeCode='" + payTypeCode + '\'' +
                ", payTypeName='" + payTypeName + '\'' +
                ", payTypeCity='" + payTypeCity + '\'' +
                ", payTypeDesc='" + payTypeDesc + '\'' +
                ", payTypeAmount=" + payTypeAmount +
                ", isChecked=" + isChecked +
                ", isDisabled=" + isDisabled +
                '}';
    }
}
