/*
 * Read-only record of one wallet history entry. It has no setters, so its fields are filled only
 * by reflection through the empty constructor, as JSON parsing does.
 */
package com.talveno.android.am.wallet.bean;

/**
 * One line of the wallet's balance history. direction 1 is money going out (a payment), anything
 * else money coming in; amount is the sum as text; createDate is epoch milliseconds.
 */
public class RechargeDetial {

    private int direction;
    private String amount;
    private long createDate;

    public RechargeDetial() {
    }

    public int getDirection() {
        return direction;
    }

    public String getAmount() {
        return amount;
    }

    public long getCreateDate() {
        return createDate;
    }
}
