/*
 * Carries one returned SKU line inside a RefundProduct: quantity, name, type and price. Every
 * field, quantity and price included, is a String, so any arithmetic or number formatting needs
 * the caller to parse the value first.
 */
package com.talveno.android.am.order.bean;

public class RefundSkuBean {
    /**
     * Kept as text, so a value such as "2" must be parsed before use, and a non-numeric string is
     * stored without complaint.
     */
    private String refundQty;
    private String spuName;
    private String skuType;
    private String productPrice;

    public RefundSkuBean(String refundQty, String spuName, String skuType, String productPrice) {
        this.refundQty = refundQty;
        this.spuName = spuName;
        this.skuType = skuType;
        this.productPrice = productPrice;
    }

    public RefundSkuBean() {
    }

    public String getRefundQty() {
        return refundQty;
    }

    public void setRefundQty(String refundQty) {
        this.refundQty = refundQty;
    }

    public String getSpuName() {
        return spuName;
    }

    public void setSpuName(String spuName) {
        this.spuName = spuName;
    }

    public String getSkuType() {
        return skuType;
    }

    public void setSkuType(String skuType) {
        this.skuType = skuType;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    /**
     * Quotes all four values, for example refundQty='2'.
     */
    @Override
    public String toString() {
        return "RefundSkuBean{" +
                "refundQty='" + refundQty + '\'' +
                ", spuName='" + spuName + '\'' +
                ", skuType='" + skuType + '\'' +
                ", productPrice='" + productPrice + '\'' +
                '}';
    }
}
