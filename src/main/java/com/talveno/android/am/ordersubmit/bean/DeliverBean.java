/*
 * Describes delivery-date choices: an isSelDate flag, a list of SendDatesEntity rows and a desc
 * text. The only constructor sets all three together, and setters can change any of them
 * afterwards. Each row holds a date string, a sale value and sale code as strings, and an int
 * isSelect flag that callers read and change through its accessors.
 */
package com.talveno.android.am.ordersubmit.bean;

import java.util.List;

public class DeliverBean {
  private int isSelDate;//0是不需要选择配送日期
  private List<SendDatesEntity> sendDates;
  private String desc;

  public int getIsSelDate() {
    return isSelDate;
  }

  public void setIsSelDate(int isSelDate) {
    this.isSelDate = isSelDate;
  }

  public List<SendDatesEntity> getSendDates() {
    return sendDates;
  }

  public void setSendDates(List<SendDatesEntity> sendDates) {
    this.sendDates = sendDates;
  }

  /**
   * Stores the list reference as given, so later changes to the caller's list show here too, and a
   * null list stays null.
   */
  public DeliverBean(int isSelDate, List<SendDatesEntity> sendDates, String desc) {

    this.isSelDate = isSelDate;
    this.sendDates = sendDates;
    this.desc = desc;
  }

  public String getDesc() {
    return desc;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public static class SendDatesEntity {
    /**
     * 默认选中
     */
    private int isSelect = 0;
    private String sendDate;
    private String saleValue;
    private String saleCode;

    public int getIsSelect() {
      return isSelect;
    }

    public void setIsSelect(int isSelect) {
      this.isSelect = isSelect;
    }

    public String getSendDate() {
      return sendDate;
    }

    public void setSendDate(String sendDate) {
      this.sendDate = sendDate;
    }

    public String getSaleValue() {
      return saleValue;
    }

    public void setSaleValue(String saleValue) {
      this.saleValue = saleValue;
    }

    public String getSaleCode() {
      return saleCode;
    }

    public void setSaleCode(String saleCode) {
      this.saleCode = saleCode;
    }
  }
}
