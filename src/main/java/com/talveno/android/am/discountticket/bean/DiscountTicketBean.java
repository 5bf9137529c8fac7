/*
 * Gson fills both lists from the answer's coupons and disableCoupons keys; a list is null when its
 * key is missing, so readers check for null as DiscountTicketlActivity does. Serializable so it
 * can be passed whole in an intent.
 */
package com.talveno.android.am.discountticket.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券列表: the usable coupons and the ones that can't be used (expired or not for these items).
 */
public class DiscountTicketBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Coupons> coupons;
    private List<Coupons> disableCoupons;

    public DiscountTicketBean() {
    }

    public List<Coupons> getCoupons() {
        return coupons;
    }

    public List<Coupons> getDisableCoupons() {
        return disableCoupons;
    }
}
