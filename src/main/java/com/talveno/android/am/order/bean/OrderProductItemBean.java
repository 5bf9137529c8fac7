/*
 * Holds one product line of an order: code, name, quantity, unit price, paid amount, a picture
 * string, spuName, a SKU type, a selection flag and a list of SkuBean. All members are plain
 * accessors except getSkuType, which reports a missing type as "0".
 */
package com.talveno.android.am.order.bean;

import com.talveno.android.am.shoppingcart.bean.SkuBean;

import java.util.List;

public class OrderProductItemBean {
    /**
     * 商品编号
     */
    String productCode;

    /**
     * 商品名称
     */
    String productName;

    /**
     * 购买件数
     */
    int buyQty;

    /**
     * 商品单价
     */
    double productPrice;

    /**
     * 实际付款价钱
     */
    double goodsPayment;


    String productPic;

    /**
     * SPU名称
     */
    String spuName;

    /**
     * 规格类型，默认为0
     */
    String skuType = "0";

    /**
     * 是否选中
     */
    String isSelect;

    /**
     * skuList has no initializer, so this returns null until setSkuList is called.
     */
    public List<SkuBean> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<SkuBean> skuList) {
        this.skuList = skuList;
    }

    /**
     * SKU列表
     */
    List<SkuBean> skuList;

    /**
     * isSelect is text, so selection is tested by string comparison.
     */
    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * buyQty, productPrice and goodsPayment are set independently; nothing here computes one from
     * the others.
     */
    public int getBuyQty() {
        return buyQty;
    }

    public void setBuyQty(int buyQty) {
        this.buyQty = buyQty;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public double getGoodsPayment() {
        return goodsPayment;
    }

    public void setGoodsPayment(double goodsPayment) {
        this.goodsPayment = goodsPayment;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public String getSpuName() {
        return spuName;
    }

    public void setSpuName(String spuName) {
        this.spuName = spuName;
    }

    /**
     * Returns "0" when skuType is null, empty or the literal text "null", and otherwise the stored
     * value. So setSkuType(null) and setSkuType("null") both read back as "0", while " " is
     * returned unchanged because nothing is trimmed.
     */
    public String getSkuType() {
        return skuType == null||skuType.equals("")||skuType.equals("null")?"0":skuType;
    }

    /**
     * Stores the value as given without normalizing, so the field can hold null even though it
     * starts as "0".
     */
    public void setSkuType(String skuType) {
        this.skuType = skuType;
    }

    /**
     * Prints the raw skuType field rather than getSkuType, so it can show null or empty. isSelect
     * and skuList are not printed.
     */
    @Override
    public String toString() {
        return "OrderProductItemBean{" +
                "productCode='" + productCode + '\'' +
                ", productName='" + productName + '\'' +
                ", buyQty=" + buyQty +
                ", productPrice=" + productPrice +
                ", goodsPayment=" + goodsPayment +
                ", productPic='" + productPic + '\'' +
                ", spuName='" + spuName + '\'' +
                ", skuType='" + skuType + '\'' +
                '}';
    }
}
