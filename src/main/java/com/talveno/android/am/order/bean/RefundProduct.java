/*
 * Groups one returned product's name and picture with the list of its returned SKU lines, as an
 * element of RefundInfoBean's product list. Fields are filled by the constructor or the setters
 * with no checks, and the SKU list is stored by reference.
 */
package com.talveno.android.am.order.bean;

import java.util.List;

public class RefundProduct {
    private String productName;
    private String productPic;
    private List<RefundSkuBean> skuList;

    public RefundProduct(String productName, String productPic, List<RefundSkuBean> skuList) {
        this.productName = productName;
        this.productPic = productPic;
        this.skuList = skuList;
    }

    public RefundProduct() {
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public List<RefundSkuBean> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<RefundSkuBean> skuList) {
        this.skuList = skuList;
    }

    /**
     * Embeds skuList through List's toString, which calls RefundSkuBean.toString for each element;
     * a null list prints as null.
     */
    @Override
    public String toString() {
        return "RefundProduct{" +
                "productName='" + productName + '\'' +
                ", productPic='" + productPic + '\'' +
                ", skuList=" + skuList +
                '}';
    }
}
