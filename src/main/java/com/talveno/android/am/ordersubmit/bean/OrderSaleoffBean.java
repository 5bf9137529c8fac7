/*
 * A single discount amount held as a double, 0 until it is filled.
 */
package com.talveno.android.am.ordersubmit.bean;

/**
 * 订单优惠 (S0015): the discount the selected items get.
 */
public class OrderSaleoffBean {

    private double account;     // 优惠金额

    public OrderSaleoffBean() {
    }

    public double getAccount() {
        return account;
    }

    @Override
    public String toString() {
        return "OrderSaleoffBean{account=" + account + '}';
    }
}
