/*
 * Holds the member centre counters: coupons, orders waiting for install or delivery, a total, and
 * orders waiting for payment, receipt, measuring or install. All fields are plain ints that
 * default to zero. MemberRequest fills one from the reply JSON.
 */
package com.talveno.android.am.personcenter.bean;

/**
 * 会员中心
 */

public class MemberBean {

    /**
     * 优惠券
     */
    private int couponNum;
    /**
     * 待安装订单
     */
    private int installOrderNum;
    /**
     * 待配送订单
     */
    private int sendOrderNum;
    /**
     * No description is given in the code; it is only carried, printed and exposed through its
     * accessors.
     */
    private int total;
    /**
     * 待支付
     */
    private int waitPayNum;
    /**
     * 待收货
     */
    private int waitReceiveNum;
    /**
     * 待量房
     */
    private int waitMeasureNum;
    /**
     * 待安装
     */
    private int waitInstallNum;

    public int getWaitInstallNum() {
        return waitInstallNum;
    }

    public void setWaitInstallNum(int waitInstallNum) {
        this.waitInstallNum = waitInstallNum;
    }

    public int getWaitMeasureNum() {
        return waitMeasureNum;
    }

    public void setWaitMeasureNum(int waitMeasureNum) {
        this.waitMeasureNum = waitMeasureNum;
    }

    public int getWaitReceiveNum() {
        return waitReceiveNum;
    }

    public void setWaitReceiveNum(int waitReceiveNum) {
        this.waitReceiveNum = waitReceiveNum;
    }

    public int getWaitPayNum() {
        return waitPayNum;
    }

    public void setWaitPayNum(int waitPayNum) {
        this.waitPayNum = waitPayNum;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Sets only the three given counts; total and the four waiting counts stay zero.
     */
    public MemberBean(int couponNum, int installOrderNum, int sendOrderNum) {
        this.couponNum = couponNum;
        this.installOrderNum = installOrderNum;
        this.sendOrderNum = sendOrderNum;
    }

    /**
     * Gives an empty instance with every count at zero, for JSON mapping or for filling through
     * setters.
     */
    public MemberBean() {
    }

    public int getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    public int getInstallOrderNum() {
        return installOrderNum;
    }

    public void setInstallOrderNum(int installOrderNum) {
        this.installOrderNum = installOrderNum;
    }

    public int getSendOrderNum() {
        return sendOrderNum;
    }

    public void setSendOrderNum(int sendOrderNum) {
        this.sendOrderNum = sendOrderNum;
    }

    @Override
    public String toString() {
        // Prints all eight counters, so MemberRequest's log line shows the whole parsed reply.
        return "MemberBean{" +
                "couponNum=" + couponNum +
                ", installOrderNum=" + installOrderNum +
                ", sendOrderNum=" + sendOrderNum +
                ", total=" + total +
                ", waitPayNum=" + waitPayNum +
                ", waitReceiveNum=" + waitReceiveNum +
                ", waitMeasureNum=" + waitMeasureNum +
                ", waitInstallNum=" + waitInstallNum +
                '}';
    }
}
