/*
 * Holds the coupon count from the coupon request, kept as a string, not a number.
 */
package com.talveno.android.am.personcenter.bean;

public class MyDiscountticket {
    /**
     * 优惠券
     */
    private String couponNum;

    public String getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(String couponNum) {
        this.couponNum = couponNum;
    }
}
