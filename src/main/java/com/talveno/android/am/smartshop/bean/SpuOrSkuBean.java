/*
 * Carries one row between the smart-shop requests, the lists and the spec picker. Gson fills the
 * fields by name from the server answer, and the picker rewrites the SKU fields on the same
 * object. The recommendation list reads isSelectSku, displayPrice and buyQty for its total, and
 * productCode and buyQty for the cart.
 */
package com.talveno.android.am.smartshop.bean;

import java.util.HashMap;

/**
 * 智能选购商品: one row of the smart-shop list, a product (SPU) or, once its specs are chosen in the
 * picker, one of its SKUs (isSelectSku 1). The picker writes back the chosen SKU's code, picture,
 * name, prices, quantity, services (JSON) and the chosen button per spec row (selectedStandard:
 * attributeCode or "service" -> button index).
 */
public class SpuOrSkuBean {

    /**
     * There is no setter, so only parsing sets it.
     */
    private String spuHsid;
    /**
     * Rows without a product code are never sent to the cart, even with isSelectSku set to 1.
     */
    private String productCode;
    private String productName;
    private String productPic;
    private String spuName;
    private String skuType;             // "1" = 自营
    /**
     * Only the value 1 counts as a chosen SKU for the total and the cart. Any other value,
     * including the default 0, is treated as an SPU row.
     */
    private int isSelectSku;            // 1 = a SKU has been chosen
    /**
     * Multiplied by displayPrice for the total and sent as the quantity in AddCartRequest. It is 0
     * when the answer has none.
     */
    private int buyQty;
    private double displayPrice;        // 显示价
    private double noDisplayPrice;      // 划线价, 0 = none
    private String services;            // JSON list of {serviceHsid, serviceValueHsid}
    /**
     * Stays null until set. Parsing leaves it null when the answer has no such field.
     */
    private HashMap<String, Integer> selectedStandard;

    public SpuOrSkuBean() {
    }

    public String getSpuHsid() {
        return spuHsid;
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

    public String getSkuType() {
        return skuType;
    }

    public int getIsSelectSku() {
        return isSelectSku;
    }

    public void setIsSelectSku(int isSelectSku) {
        this.isSelectSku = isSelectSku;
    }

    public int getBuyQty() {
        return buyQty;
    }

    public void setBuyQty(int buyQty) {
        this.buyQty = buyQty;
    }

    public double getDisplayPrice() {
        return displayPrice;
    }

    public void setDisplayPrice(double displayPrice) {
        this.displayPrice = displayPrice;
    }

    public double getNoDisplayPrice() {
        return noDisplayPrice;
    }

    public void setNoDisplayPrice(double noDisplayPrice) {
        this.noDisplayPrice = noDisplayPrice;
    }

    public String getServices() {
        return services;
    }

    public void setServices(String services) {
        this.services = services;
    }

    public HashMap<String, Integer> getSelectedStandard() {
        return selectedStandard;
    }

    public void setSelectedStandard(HashMap<String, Integer> selectedStandard) {
        this.selectedStandard = selectedStandard;
    }

    @Override
    public String toString() {
        return "SpuOrSkuBean{" +
                "spuHsid='" + spuHsid + '\'' +
                ", productCode='" + productCode + '\'' +
                ", spuName='" + spuName + '\'' +
                ", isSelectSku=" + isSelectSku +
                ", buyQty=" + buyQty +
                '}';
    }
}
