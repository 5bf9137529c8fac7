/*
 * Holds one payment option as five strings, with serviceCharge kept as text, plus a boolean
 * checked that starts false and changes only through setChecked.
 */
package com.talveno.android.am.ordersubmit.bean;

public class PayTypeBean {

  /**
   * hsname : 支付宝支付
   * hscode : ALIPAY
   * hstypeid : 1001
   * remark : 支付宝支付不支持银行卡支付
   * serviceCharge : 0
   */
  private String hsname;
  private String hscode;
  private String hstypeid;
  private String remark;
  private String serviceCharge;
  /**
   * This flag is not among the sample keys above; it defaults to false and is included in
   * toString.
   */
  private boolean checked;

  public void setHsname(String hsname) {
    this.hsname = hsname;
  }

  public void setHscode(String hscode) {
    this.hscode = hscode;
  }

  public void setHstypeid(String hstypeid) {
    this.hstypeid = hstypeid;
  }

  public String getHsname() {
    return hsname;
  }

  public String getHscode() {
    return hscode;
  }

  public String getHstypeid() {
    return hstypeid;
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  /**
   * Returned as the raw string, so callers doing arithmetic must parse it and handle null
   * themselves.
   */
  public String getServiceCharge() {
    return serviceCharge;
  }

  public void setServiceCharge(String serviceCharge) {
    this.serviceCharge = serviceCharge;
  }

  public boolean isChecked() {
    return checked;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }

  /**
   * Prints checked unquoted because it is a boolean, unlike the quoted string fields.
   */
  @Override
  public String toString() {
    return "PayTypeBean{" +
        "hsname='" + hsname + '\'' +
        ", hscode='" + hscode + '\'' +
        ", hstypeid='" + hstypeid + '\'' +
        ", remark='" + remark + '\'' +
        ", serviceCharge='" + serviceCharge + '\'' +
        ", checked=" + checked +
        '}';
  }


}
