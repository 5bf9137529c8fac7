/*
 * Adds nothing, so a response to the Alipay report parses into the same fields and getters as
 * WeixinResultBean.
 */
package com.talveno.android.am.pay.alipay.bean;

import com.talveno.android.am.pay.weixin.bean.WeixinResultBean;

/**
 * The server's answer to an Alipay result report: the same payment result as WeChat's
 * (orderStatus, orderCode, payStatus "@!@7903" paid / "@!@7904" not paid, sec).
 */
public class AlipayResult extends WeixinResultBean {

    public AlipayResult() {
    }
}
