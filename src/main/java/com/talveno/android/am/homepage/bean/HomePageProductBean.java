/*
 * Holds one product as the home page grid shows it, with every value, prices and counts included,
 * kept as a String. The setters store values unchanged and the getters return them unchanged,
 * except getSkuType, which turns missing values into "0" so callers can compare it without a null
 * check. GridViewAdapter parses the price strings with Double.valueOf and compares getSkuType with
 * "1" to decide whether to show the self-operated marker.
 */
package com.talveno.android.am.homepage.bean;

/**
 * 首页商品
 */
public class HomePageProductBean {
    String hsid; //商品hsid
    String cityCode; //下单城市编码
    String cityName; //下单城市名称
    String supplierHsid; //供应商hsid
    String supplierCoder; //供应商编码
    String categoryHsid; //分类hsid
    String categoryCode; //分类编码
    String spuHsid; //spuhsid
    String productCode; //商品编码
    String productName; //商品名称
    String brandCode; //品牌编码
    String brandName; //品牌名称
    /**
     * Prices are stored as text; whatever displays them must parse them first, and Double.valueOf
     * throws on a null or non-numeric value.
     */
    String marketPrice; //市场价
    String agentPrice; //供货价格
    String discountPrice ;//折扣
    String productStatus;//商品状态
    String productFlag ;//商品标识
    String productUnit ;//商品单位
    /**
     * Counts are strings too and must be converted before any arithmetic.
     */
    String purchasesCount ;//添加购物车数量
    String sellQty ;//销售数量
    String stockQty ;//库存数量
    String sellCount ;//销售数量
    String createdate; //创建时间
    String creator; //创建人
    String imageUrl; //图片路径
    /**
     * Because of this initial value, a product whose skuType is never set reads as
     * non-self-operated; a setter call can still store null, which getSkuType then reports as "0".
     */
    String skuType="0";//商品类型  0非自营商品  1 自营商品  默认为0

    public String getHsid() {
        return hsid;
    }

    public void setHsid(String hsid) {
        this.hsid = hsid;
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

    public String getSupplierHsid() {
        return supplierHsid;
    }

    public void setSupplierHsid(String supplierHsid) {
        this.supplierHsid = supplierHsid;
    }

    public String getSupplierCoder() {
        return supplierCoder;
    }

    public void setSupplierCoder(String supplierCoder) {
        this.supplierCoder = supplierCoder;
    }

    public String getCategoryHsid() {
        return categoryHsid;
    }

    public void setCategoryHsid(String categoryHsid) {
        this.categoryHsid = categoryHsid;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getSpuHsid() {
        return spuHsid;
    }

    public void setSpuHsid(String spuHsid) {
        this.spuHsid = spuHsid;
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

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    /**
     * GridViewAdapter shows this value to dealers only, struck through beside the discount price.
     */
    public String getAgentPrice() {
        return agentPrice;
    }

    public void setAgentPrice(String agentPrice) {
        this.agentPrice = agentPrice;
    }

    /**
     * For dealers, GridViewAdapter shows this value as the main price.
     */
    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(String productStatus) {
        this.productStatus = productStatus;
    }

    public String getProductFlag() {
        return productFlag;
    }

    public void setProductFlag(String productFlag) {
        this.productFlag = productFlag;
    }

    public String getProductUnit() {
        return productUnit;
    }

    public void setProductUnit(String productUnit) {
        this.productUnit = productUnit;
    }

    public String getPurchasesCount() {
        return purchasesCount;
    }

    public void setPurchasesCount(String purchasesCount) {
        this.purchasesCount = purchasesCount;
    }

    public String getSellQty() {
        return sellQty;
    }

    public void setSellQty(String sellQty) {
        this.sellQty = sellQty;
    }

    public String getStockQty() {
        return stockQty;
    }

    public void setStockQty(String stockQty) {
        this.stockQty = stockQty;
    }

    public String getSellCount() {
        return sellCount;
    }

    public void setSellCount(String sellCount) {
        this.sellCount = sellCount;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    /**
     * Returned as stored; GridViewAdapter appends a fixed query string starting with "?" to it
     * before loading the image.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Returns "0" for null, for an empty string and for the literal text "null"; any other value,
     * such as "1", is returned as stored. This is why the adapters can call equals on the result
     * directly.
     */
    public String getSkuType() {
        if(skuType==null||skuType.equals("")||skuType.equals("null")){
            return "0";
        }

        return skuType;
    }

    /**
     * Stores the value as given; null, "" or "null" becomes "0" only when read through getSkuType.
     */
    public void setSkuType(String skuType) {
        this.skuType = skuType;
    }

    /**
     * Prints the raw skuType field, so the output can show null or "null" where getSkuType would
     * report "0".
     */
    @Override
    public String toString() {
        return "HomePageProductBean{" +
                "hsid='" + hsid + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", cityName='" + cityName + '\'' +
                ", supplierHsid='" + supplierHsid + '\'' +
                ", supplierCoder='" + supplierCoder + '\'' +
                ", categoryHsid='" + categoryHsid + '\'' +
                ", categoryCode='" + categoryCode + '\'' +
                ", spuHsid='" + spuHsid + '\'' +
                ", productCode='" + productCode + '\'' +
                ", productName='" + productName + '\'' +
                ", brandCode='" + brandCode + '\'' +
                ", brandName='" + brandName + '\'' +
                ", marketPrice='" + marketPrice + '\'' +
                ", agentPrice='" + agentPrice + '\'' +
                ", discountPrice='" + discountPrice + '\'' +
                ", productStatus='" + productStatus + '\'' +
                ", productFlag='" + productFlag + '\'' +
                ", productUnit='" + productUnit + '\'' +
                ", purchasesCount='" + purchasesCount + '\'' +
                ", sellQty='" + sellQty + '\'' +
                ", stockQty='" + stockQty + '\'' +
                ", sellCount='" + sellCount + '\'' +
                ", createdate='" + createdate + '\'' +
                ", creator='" + creator + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", skuType='" + skuType + '\'' +
                '}';
    }
}
