/*
 * Reuses WeixinResultBean's fields. getUnionpayStatus only renames getPayStatus, so the two
 * getters always return the same value.
 */
package com.talveno.android.am.pay.unionpay.bean;

import com.talveno.android.am.pay.weixin.bean.WeixinResultBean;

/**
 * The server's answer to a UnionPay result report (OR019): the same payment result as WeChat's;
 * its UnionPay status is the payStatus ("@!@7903" paid / "@!@7904" not paid).
 */
public class UnionpayResult extends WeixinResultBean {

    public UnionpayResult() {
    }

    public String getUnionpayStatus() {
        return getPayStatus();
    }
}
