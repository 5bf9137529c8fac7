/*
 * Holds one SPU of a product as a plain mutable bean: identifiers, the SPU name, city, several
 * prices, sales count, category, picture and a list of unit-conversion entries. Every field is
 * read and written through a getter and setter pair, and there is no logic beyond those accessors
 * and a toString that prints only some of the fields. Unlike the other beans here, it does not
 * implement Parcelable.
 */
package com.talveno.android.am.productdetail.bean;

import java.util.ArrayList;

/**
 * 描述：SPU对象，不同的规格(spu)对应不同的价格
 */
public class SPUBean {
    /**
     * The fields have no access modifier, so any class in this package can read or write them
     * directly without going through the accessors.
     */
    long spuHsid;
    long productHsid;
    String productCode;
    /**
     * All prices are plain doubles with no rounding or currency handling in this class. A price
     * that was never set reads as 0.0.
     */
    double discountPrice;//折扣价
    String spuName;//spu名字
    String cityCode;//城市编码
    String cityName;//城市
    double agentPrice;//代理底价
    String productName;//商品名称
    double marketPrice;//市场参考价
    int sellQty;//商品销售量
    long categoryHsid;//商品分类ID
    String categoryCode;//商品分类编码
    String prodcutPic;//商品首图
    /**
     * This list is null until setUnitConvertList is called. The setter stores the given list
     * itself and the getter hands back that same list, so a change made through either reference
     * shows up in both.
     */
    ArrayList<ComputingMethodBean> unitConvertList; //计量方式换算单位列表

    /**
     * The no-argument constructor leaves every field at its Java default: 0 for the ids and sales
     * count, 0.0 for the prices and null for the strings and the list.
     */
    public SPUBean() {
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public double getAgentPrice() {
        return agentPrice;
    }

    public void setAgentPrice(double agentPrice) {
        this.agentPrice = agentPrice;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public long getCategoryHsid() {
        return categoryHsid;
    }

    public void setCategoryHsid(long categoryHsid) {
        this.categoryHsid = categoryHsid;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getProdcutPic() {
        return prodcutPic;
    }

    public void setProdcutPic(String prodcutPic) {
        this.prodcutPic = prodcutPic;
    }

    public ArrayList<ComputingMethodBean> getUnitConvertList() {
        return unitConvertList;
    }

    public void setUnitConvertList(ArrayList<ComputingMethodBean> unitConvertList) {
        this.unitConvertList = unitConvertList;
    }

    public long getSpuHsid() {
        return spuHsid;
    }

    public void setSpuHsid(long spuHsid) {
        this.spuHsid = spuHsid;
    }

    public long getProductHsid() {
        return productHsid;
    }

    public void setProductHsid(long productHsid) {
        this.productHsid = productHsid;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getSpuName() {
        return spuName;
    }

    public void setSpuName(String spuName) {
        this.spuName = spuName;
    }

    public int getSellQty() {
        return sellQty;
    }

    public void setSellQty(int sellQty) {
        this.sellQty = sellQty;
    }

    @Override

    public String toString() {
        // Only the two ids, the product code, the SPU name and the sales count are printed.
        // Prices, city, category, picture and the unit list are left out, so log output built from
        // this will not show them.
        final StringBuffer sb = new StringBuffer("SPUBean{");
        sb.append("spuHsid=").append(spuHsid);
        sb.append(", productHsid=").append(productHsid);
        sb.append(", productCode='").append(productCode).append('\'');
        sb.append(", spuName='").append(spuName).append('\'');
        sb.append(", sellQty=").append(sellQty);
        sb.append('}');
        return sb.toString();
    }
}
