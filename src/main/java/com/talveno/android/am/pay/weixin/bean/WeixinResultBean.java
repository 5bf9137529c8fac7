/*
 * Holds the orderStatus, orderCode, payStatus and sec strings that WeixinPayResultRequest.parse
 * fills from the "P1602" reply through GsonUtil.jsonToBean.
 */
package com.talveno.android.am.pay.weixin.bean;

public class WeixinResultBean {
    String orderStatus;
    String orderCode;
    String payStatus;
    String sec;

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getSec() {
        return sec;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setSec(String sec) {
        this.sec = sec;
    }

    /**
     * Lists all four fields, and a field that was never set prints as the word null.
     * WeixinPayResultRequest logs the parsed bean through this method.
     */
    @Override
    public String toString() {
        return "WeixinResultBean{" +
                "orderStatus='" + orderStatus + '\'' +
                ", orderCode='" + orderCode + '\'' +
                ", payStatus='" + payStatus + '\'' +
                ", sec='" + sec + '\'' +
                '}';
    }
}
