/*
 * Carries the same category fields as HomePageProductCategoryBean, but its products are
 * ProductBean items and the class is Serializable, so it can be passed wherever Java serialization
 * is used.
 */
package com.talveno.android.am.homepage.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class's shape; adding or
 * removing fields makes copies serialized earlier unreadable.
 */
public class IndexProductBean  implements Serializable {
    int categoryHsid;

    String categoryCode;

    String categoryName;

    int parentid;

    int categoryLevel;

    int seq;

    int showSeq;
    /**
     * Serializing this bean also serializes the list and every ProductBean in it, so those
     * elements must be serializable too, or writing fails with NotSerializableException.
     */
    ArrayList<ProductBean> productStandardList;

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
    public ArrayList<ProductBean> getProductStandardList() {
        return productStandardList;
    }

    public void setProductStandardList(ArrayList<ProductBean> productStandardList) {
        this.productStandardList = productStandardList;
    }
}
