/*
 * Holds the single tn value the server returns; with no setter it is filled only by reflection and
 * otherwise stays null.
 */
package com.talveno.android.am.pay.unionpay.bean;

/**
 * UnionPay order: the transaction number (tn) the UnionPay plugin is started with.
 */
public class UnionpayReqsBean {

    private String tn;

    public UnionpayReqsBean() {
    }

    public String getTn() {
        return tn;
    }

    @Override
    public String toString() {
        return "UnionpayReqsBean{tn='" + tn + "'}";
    }
}
