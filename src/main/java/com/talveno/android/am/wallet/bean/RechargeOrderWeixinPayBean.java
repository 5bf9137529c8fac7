/*
 * Carries a WeChat pay request for a wallet recharge together with its order code. The
 * packageValue accessors only pass through to the inherited getPackage and setPackage, so both
 * names read and write the same value.
 */
package com.talveno.android.am.wallet.bean;

import com.talveno.android.am.pay.weixin.bean.WeixinReqsBean;

/**
 * A wallet recharge paid by WeChat: the same pay request as an order's (WeixinReqsBean), plus the
 * recharge's order code.
 */
public class RechargeOrderWeixinPayBean extends WeixinReqsBean {

    private String orderCode;

    public RechargeOrderWeixinPayBean() {
    }

    public String getPackageValue() {
        return getPackage();
    }

    public void setPackageValue(String packageValue) {
        setPackage(packageValue);
    }

    public String getOrderCode() {
        return orderCode;
    }

    @Override
    public String toString() {
        // Appends orderCode to the parent's text, so one log line shows the whole request.
        return super.toString() + " orderCode='" + orderCode + '\'';
    }
}
