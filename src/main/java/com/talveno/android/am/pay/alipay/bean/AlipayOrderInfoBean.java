/*
 * Read-only holder of an Alipay order as the server sends it, read through getters when the
 * payment is started. With no setters, the fields can only be filled by reflection, for example by
 * a JSON parser, and they stay null otherwise.
 */
package com.talveno.android.am.pay.alipay.bean;

/**
 * Order info for an Alipay payment, as the server makes it: the fields of Alipay's order string
 * (keys as Alipay names them), the server's RSA signature, the shop's order code and the seconds
 * left before the order times out.
 */
public class AlipayOrderInfoBean {

    private String out_trade_no;    // 支付宝订单号
    private String subject;         // 商品名称
    private String body;            // 商品详情
    private String total_fee;       // 实付金额
    private String notify_url;      // 服务器异步通知地址
    private String it_b_pay;        // 未支付超时时间
    private String sign;            // 签名
    private String orderCode;       // 订单编号
    /**
     * Kept as the String that was sent, so a caller must parse it before counting down; an absent
     * value stays null.
     */
    private String sec;             // 订单超时秒数

    public AlipayOrderInfoBean() {
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getIt_b_pay() {
        return it_b_pay;
    }

    public String getSign() {
        return sign;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getSec() {
        return sec;
    }

    @Override
    public String toString() {
        // Leaves out body, notify_url, it_b_pay and sign, so logging the bean never prints the
        // signature or the callback address.
        return "AlipayOrderInfoBean{" +
                "out_trade_no='" + out_trade_no + '\'' +
                ", subject='" + subject + '\'' +
                ", total_fee='" + total_fee + '\'' +
                ", orderCode='" + orderCode + '\'' +
                ", sec='" + sec + '\'' +
                '}';
    }
}
