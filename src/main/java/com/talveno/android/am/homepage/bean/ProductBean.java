/*
 * Plain product data exposed through getters only; every value, the prices included, is kept as
 * text.
 */
package com.talveno.android.am.homepage.bean;

import java.io.Serializable;

/**
 * 首页商品 as IndexProductBean holds it. The same product as HomePageProductBean (prices as
 * text, skuType "0"/"1"), but Serializable because IndexProductBean is, so it keeps its own
 * fields instead of extending the non-serializable HomePageProductBean.
 */
public class ProductBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored or passed instances readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String productName;     //商品名称
    private String imageUrl;        //图片路径
    private String marketPrice;     //市场价
    private String agentPrice;      //供货价格
    private String discountPrice;   //折扣价
    /**
     * A bean created without a type starts as "0".
     */
    private String skuType = "0";   //商品类型  0非自营商品  1 自营商品

    public ProductBean() {
    }

    public String getProductName() {
        return productName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getAgentPrice() {
        return agentPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    /**
     * Never null: a missing or empty type reads as "0".
     */
    public String getSkuType() {
        // The literal text "null" also reads as "0".
        if (skuType == null || skuType.equals("") || skuType.equals("null")) {
            return "0";
        }
        return skuType;
    }

    @Override
    public String toString() {
        // Leaves out the image and the market and agent prices, and prints the raw skuType, which
        // may be null.
        return "ProductBean{" +
                "productName='" + productName + '\'' +
                ", discountPrice='" + discountPrice + '\'' +
                ", skuType='" + skuType + '\'' +
                '}';
    }
}
