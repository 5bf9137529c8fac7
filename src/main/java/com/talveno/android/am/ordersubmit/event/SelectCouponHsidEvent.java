/*
 * Carries one Coupons object, stored by reference from the constructor and replaceable through
 * setDiscountTicketBean; the field is named discountTicketBean but its type is Coupons.
 */
package com.talveno.android.am.ordersubmit.event;

import com.talveno.android.am.discountticket.bean.Coupons;

public class SelectCouponHsidEvent {
  private Coupons discountTicketBean;

  public SelectCouponHsidEvent(Coupons discountTicketBean) {
    this.discountTicketBean = discountTicketBean;
  }

  public Coupons getDiscountTicketBean() {
    return discountTicketBean;
  }

  public void setDiscountTicketBean(Coupons discountTicketBean) {
    this.discountTicketBean = discountTicketBean;
  }
}
