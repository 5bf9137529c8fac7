/*
 * Groups one product category's hierarchy and ordering values with the HomePageProductBean items
 * listed under it. It holds data only, and its toString prints the whole nested product list.
 */
package com.talveno.android.am.homepage.bean;

import java.util.ArrayList;

/**
 * 首页产品分类以及该分类下的商品
 */
public class HomePageProductCategoryBean {
    /**
     * The int fields read 0 when never set, so a stored 0 cannot be told apart from a missing
     * value.
     */
    int categoryHsid;
    String categoryCode;
    String categoryName;
    int parentid ;
    int categoryLevel;
    int seq;
    int showSeq;
    /**
     * Null until setProductStandardList is called; the getter returns the stored list itself, so
     * changes made through it affect this bean.
     */
    ArrayList<HomePageProductBean> productStandardList;

    @Override
    public String toString() {
        // Concatenating the list calls toString on each HomePageProductBean, so the output grows
        // with the number of products and includes every product field.
        return "HomePageProductCategoryBean{" +
                "categoryHsid=" + categoryHsid +
                ", categoryCode='" + categoryCode + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", parentid=" + parentid +
                ", categoryLevel=" + categoryLevel +
                ", seq=" + seq +
                ", showSeq=" + showSeq +
                ", productStandardList=" + productStandardList +
                '}';
    }

    //getter setter

    public int getCategoryHsid() {
        return categoryHsid;
    }

    public void setCategoryHsid(int categoryHsid) {
        this.categoryHsid = categoryHsid;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getParentid() {
        return parentid;
    }

    public void setParentid(int parentid) {
        this.parentid = parentid;
    }

    public int getCategoryLevel() {
        return categoryLevel;
    }

    public void setCategoryLevel(int categoryLevel) {
        this.categoryLevel = categoryLevel;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getShowSeq() {
        return showSeq;
    }

    public void setShowSeq(int showSeq) {
        this.showSeq = showSeq;
    }

    public ArrayList<HomePageProductBean> getProductStandardList() {
        return productStandardList;
    }

    public void setProductStandardList(ArrayList<HomePageProductBean> productStandardList) {
        this.productStandardList = productStandardList;
    }
}
