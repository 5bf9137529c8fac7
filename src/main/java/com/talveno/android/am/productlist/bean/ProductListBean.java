/*
 * Holds one row of a product list. The server's fields give ids, city, name, picture, three
 * prices, a minimum discount price and the self-run flag. Two client-set fields turn a row into a
 * section header and tie it to a second-level navigation entry. getSkuType gives a usable type
 * even when the server's value is missing.
 */
package com.talveno.android.am.productlist.bean;

/**
 * One product of a product list (category list, second-level navigation lists). section and
 * secondNaviHsPosition are client-side: a section row is a pinned header carrying only the
 * navigation name in displayName.
 */
public class ProductListBean {

    private long hsid;              // 商品hsid
    private long spuHsid;           // spu hsid
    private String cityCode;        // 城市编码
    private String displayName;     // 展示名称
    private String imageUrl;        // 图片路径
    private double marketPrice;     // 市场价
    private double discountPrice;   // 折扣价
    private double agentPrice;      // 代理价
    private double minDiscountPrice;// 最低折扣价
    /**
     * Starts at "0", so a response without the key reads as a non-self-run product.
     */
    private String skuType = "0";   // 0非自营商品  1 自营商品

    /**
     * Set only through setSection. It marks the row as a pinned header in the list.
     */
    private boolean section;
    private int secondNaviHsPosition;

    public ProductListBean() {
    }

    public long getHsid() {
        return hsid;
    }

    public long getSpuHsid() {
        return spuHsid;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Lets the list put the navigation name into a section row.
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public double getAgentPrice() {
        return agentPrice;
    }

    public double getMinDiscountPrice() {
        return minDiscountPrice;
    }

    /**
     * Never null: a missing or empty type reads as "0".
     */
    public String getSkuType() {
        // Besides null and "", the literal text "null" also becomes "0". A value such as " " is
        // not trimmed and is returned as it is.
        if (skuType == null || skuType.equals("") || skuType.equals("null")) {
            return "0";
        }
        return skuType;
    }

    public boolean isSection() {
        return section;
    }

    public void setSection(boolean section) {
        this.section = section;
    }

    public int getSecondNaviHsPosition() {
        return secondNaviHsPosition;
    }

    public void setSecondNaviHsPosition(int secondNaviHsPosition) {
        this.secondNaviHsPosition = secondNaviHsPosition;
    }

    @Override
    public String toString() {
        return "ProductListBean{" +
                "hsid=" + hsid +
                ", spuHsid=" + spuHsid +
                ", displayName='" + displayName + '\'' +
                ", section=" + section +
                '}';
    }
}
