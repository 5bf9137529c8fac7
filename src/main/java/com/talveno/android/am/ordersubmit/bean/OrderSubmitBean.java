/*
 * Holds six order fields as strings: order code, create date, actual pay price, total price, pay
 * order code and real amount. It can be built empty and filled through setters, or filled all at
 * once through the six-argument constructor. toString prints every field quoted.
 */
package com.talveno.android.am.ordersubmit.bean;

public class OrderSubmitBean {
  private String orderCode;
  private String createdate;
  private String actualPayPrice;
  private String totalPrice;
  private String payOrderCode;
  private String realAmount;

  public OrderSubmitBean() {
  }

  /**
   * Argument order matches the field order, and all six are Strings, so swapping two arguments
   * compiles and stores values in the wrong fields without any error.
   */
  public OrderSubmitBean(String orderCode, String createdate, String actualPayPrice,
      String totalPrice, String payOrderCode, String realAmount) {
    this.orderCode = orderCode;
    this.createdate = createdate;
    this.actualPayPrice = actualPayPrice;
    this.totalPrice = totalPrice;
    this.payOrderCode = payOrderCode;
    this.realAmount = realAmount;
  }

  public String getOrderCode() {
    return orderCode;
  }

  public void setOrderCode(String orderCode) {
    this.orderCode = orderCode;
  }

  public String getCreatedate() {
    return createdate;
  }

  public void setCreatedate(String createdate) {
    this.createdate = createdate;
  }

  /**
   * Prices and amounts are kept as text exactly as given, with no parsing or rounding here, so
   * callers converting them must handle null or non-numeric values.
   */
  public String getActualPayPrice() {
    return actualPayPrice;
  }

  public void setActualPayPrice(String actualPayPrice) {
    this.actualPayPrice = actualPayPrice;
  }

  public String getTotalPrice() {
    return totalPrice;
  }

  public void setTotalPrice(String totalPrice) {
    this.totalPrice = totalPrice;
  }

  public String getPayOrderCode() {
    return payOrderCode;
  }

  public void setPayOrderCode(String payOrderCode) {
    this.payOrderCode = payOrderCode;
  }

  public String getRealAmount() {
    return realAmount;
  }

  public void setRealAmount(String realAmount) {
    this.realAmount = realAmount;
  }

  @Override
  public String toString() {
    return "OrderSubmitBean{" +
        "orderCode='" + orderCode + '\'' +
        ", createdate='" + createdate + '\'' +
        ", actualPayPrice='" + actualPayPrice + '\'' +
        ", totalPrice='" + totalPrice + '\'' +
        ", payOrderCode='" + payOrderCode + '\'' +
        ", realAmount='" + realAmount + '\'' +
        '}';
  }

}
