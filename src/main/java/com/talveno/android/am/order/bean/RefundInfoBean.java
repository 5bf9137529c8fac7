/*
 * Holds one refund record for display: status and origin codes, titles and remarks, image URLs,
 * money amounts and a list of returned products. Values arrive either through the all-field
 * constructor or through the no-argument constructor plus setters, and are read back through
 * matching getters. Nothing here validates or computes; each amount is stored exactly as supplied.
 * The product data nests two levels, from RefundInfoBean to RefundProduct to RefundSkuBean, and
 * toString walks that whole tree.
 */
package com.talveno.android.am.order.bean;

import java.util.List;

public class RefundInfoBean {
    private int refundOrigin; //退货单来源 0全款 1取消 2仓库
    private int refundStatus; //退货单的状态: 1/审核中; 2/通过; 3/不通过; 4/取消
    private String pageTitle; //：商品退货标题
    private String remarkTitle;//退货的备注标题 可选类型:买家退款/商家退款
    private int isRequired;  //退货的备注是否必填（1/必须填写，0/可选填）
    private String refundRemark; //退货的备注
    private String serviceRemark; //客服备注
    private List<String> refundImages;//退款图片url初
    private double refundProductPrice;//退货总额
    /**
     * No relation among these four amounts is enforced here; actualrefundPrice is whatever the
     * caller passed, not a value worked out from refundProductPrice and the discounts.
     */
    private double saleDiscount;
    private double deliveryAmount;
    private double deliveryDiscount;
    private double actualrefundPrice;
    private List<RefundProduct> refundProductDtoList;//RefundProduct

    /**
     * Assigns each argument to the field of the same name, in declaration order. The two lists are
     * kept as the caller's own references, so later changes to them show through this bean.
     */
    public RefundInfoBean(int refundOrigin, int refundStatus, String pageTitle, String remarkTitle, int isRequired, String refundRemark, String serviceRemark, List<String> refundImages, double refundProductPrice, double saleDiscount, double deliveryAmount, double deliveryDiscount, double actualrefundPrice, List<RefundProduct> refundProductDtoList) {
        this.refundOrigin = refundOrigin;
        this.refundStatus = refundStatus;
        this.pageTitle = pageTitle;
        this.remarkTitle = remarkTitle;
        this.isRequired = isRequired;
        this.refundRemark = refundRemark;
        this.serviceRemark = serviceRemark;
        this.refundImages = refundImages;
        this.refundProductPrice = refundProductPrice;
        this.saleDiscount = saleDiscount;
        this.deliveryAmount = deliveryAmount;
        this.deliveryDiscount = deliveryDiscount;
        this.actualrefundPrice = actualrefundPrice;
        this.refundProductDtoList = refundProductDtoList;
    }

    /**
     * Leaves every field at its Java default: ints 0, doubles 0.0, strings and lists null. The
     * getters therefore return null lists until setRefundImages or setRefundProductDtoList is
     * called, and refundStatus 0 matches none of the codes listed for that field.
     */
    public RefundInfoBean() {
    }

    public int getRefundOrigin() {
        return refundOrigin;
    }

    public void setRefundOrigin(int refundOrigin) {
        this.refundOrigin = refundOrigin;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getRemarkTitle() {
        return remarkTitle;
    }

    public void setRemarkTitle(String remarkTitle) {
        this.remarkTitle = remarkTitle;
    }

    /**
     * Returns the raw int, not a boolean, so any value other than the documented 1 or 0 passes
     * through unchanged.
     */
    public int getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(int isRequired) {
        this.isRequired = isRequired;
    }

    public String getRefundRemark() {
        return refundRemark;
    }

    public void setRefundRemark(String refundRemark) {
        this.refundRemark = refundRemark;
    }

    public String getServiceRemark() {
        return serviceRemark;
    }

    public void setServiceRemark(String serviceRemark) {
        this.serviceRemark = serviceRemark;
    }

    public List<String> getRefundImages() {
        return refundImages;
    }

    public void setRefundImages(List<String> refundImages) {
        this.refundImages = refundImages;
    }

    public double getRefundProductPrice() {
        return refundProductPrice;
    }

    public void setRefundProductPrice(double refundProductPrice) {
        this.refundProductPrice = refundProductPrice;
    }

    public double getSaleDiscount() {
        return saleDiscount;
    }

    public void setSaleDiscount(double saleDiscount) {
        this.saleDiscount = saleDiscount;
    }

    public double getDeliveryAmount() {
        return deliveryAmount;
    }

    public void setDeliveryAmount(double deliveryAmount) {
        this.deliveryAmount = deliveryAmount;
    }

    public double getDeliveryDiscount() {
        return deliveryDiscount;
    }

    public void setDeliveryDiscount(double deliveryDiscount) {
        this.deliveryDiscount = deliveryDiscount;
    }

    public double getActualrefundPrice() {
        return actualrefundPrice;
    }

    public void setActualrefundPrice(double actualrefundPrice) {
        this.actualrefundPrice = actualrefundPrice;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through it changes
     * this bean.
     */
    public List<RefundProduct> getRefundProductDtoList() {
        return refundProductDtoList;
    }

    public void setRefundProductDtoList(List<RefundProduct> refundProductDtoList) {
        this.refundProductDtoList = refundProductDtoList;
    }

    /**
     * Builds a one-line dump of all fields. Strings are quoted, null references print as null, and
     * doubles use Java's default formatting, so 10 becomes 10.0. The lists expand through each
     * element's own toString.
     */
    @Override
    public String toString() {
        return "RefundInfoBean{" +
                "refundOrigin=" + refundOrigin +
                ", refundStatus=" + refundStatus +
                ", pageTitle='" + pageTitle + '\'' +
                ", remarkTitle='" + remarkTitle + '\'' +
                ", isRequired=" + isRequired +
                ", refundRemark='" + refundRemark + '\'' +
                ", serviceRemark='" + serviceRemark + '\'' +
                ", refundImages=" + refundImages +
                ", refundProductPrice=" + refundProductPrice +
                ", saleDiscount=" + saleDiscount +
                ", deliveryAmount=" + deliveryAmount +
                ", deliveryDiscount=" + deliveryDiscount +
                ", actualrefundPrice=" + actualrefundPrice +
                ", refundProductDtoList=" + refundProductDtoList +
                '}';
    }
}
