/*
 * Plain data holder for one banner entry: fields with matching getters and setters, and no logic
 * or validation.
 */
package com.talveno.android.am.homepage.bean;

public class BannerBean {
    String hsid;
    String imageUrl;
    String naviName;
    String cityCode;
    /**
     * showSort is text; comparing these strings directly orders them character by character, so
     * "10" sorts before "9" unless they are parsed first.
     */
    String showSort;
    /**
     * linkType and adType are ints, so a banner that never had them set reads 0 for both.
     */
    int linkType;
    String linkUrl;
    int adType;

    //getter setter
    public String getHsid() {
        return hsid;
    }

    public void setHsid(String hsid) {
        this.hsid = hsid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getNaviName() {
        return naviName;
    }

    public void setNaviName(String naviName) {
        this.naviName = naviName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getShowSort() {
        return showSort;
    }

    public void setShowSort(String showSort) {
        this.showSort = showSort;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

}
