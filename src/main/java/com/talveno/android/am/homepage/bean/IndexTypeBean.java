/*
 * Serializable data holder for one entry with numeric ids, a name, an image URL, sort text, a city
 * code, a leaf flag and a path, exposed through plain getters and setters.
 */
package com.talveno.android.am.homepage.bean;

import java.io.Serializable;

/**
 * As with IndexProductBean, no serialVersionUID is declared, so changing the fields changes the
 * computed one and breaks reading older serialized instances.
 */
public class IndexTypeBean implements Serializable {
    /**
     * hsid is an int here, while BannerBean keeps its hsid as a String.
     */
    int hsid;
    String imageUrl;
    String naviName;
    String showSort;
    String cityCode;
    int naviHsid;
    int parentHsid;
    /**
     * isLeaf is an int rather than a boolean and reads 0 when never set.
     */
    int isLeaf;
    String path;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getHsid() {
        return hsid;
    }

    public void setHsid(int hsid) {
        this.hsid = hsid;
    }

    public String getNaviName() {
        return naviName;
    }

    public void setNaviName(String naviName) {
        this.naviName = naviName;
    }

    public String getShowSort() {
        return showSort;
    }

    public void setShowSort(String showSort) {
        this.showSort = showSort;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public int getNaviHsid() {
        return naviHsid;
    }

    public void setNaviHsid(int naviHsid) {
        this.naviHsid = naviHsid;
    }

    public int getParentHsid() {
        return parentHsid;
    }

    public void setParentHsid(int parentHsid) {
        this.parentHsid = parentHsid;
    }

    public int getIsLeaf() {
        return isLeaf;
    }

    public void setIsLeaf(int isLeaf) {
        this.isLeaf = isLeaf;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
