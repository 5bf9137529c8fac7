/*
 * Holds one second-level navigation entry: an id, a display name and the products listed under it.
 * SecondNaviListRequest parses its JSON reply into a list of these, and the plain getters and
 * setters apply no checks.
 */
package com.talveno.android.am.productlist.bean;

import java.util.ArrayList;

public class SecondNavi {
    private String secondNaviHsid;
    private String secondNaviName;
    private ArrayList<ProductListBean> secondNaviList;

    public String getSecondNaviHsid() {
        return secondNaviHsid;
    }

    public void setSecondNaviHsid(String secondNaviHsid){
        this.secondNaviHsid = secondNaviHsid;
    }

    public String getSecondNaviName() {
        return secondNaviName;
    }

    public void setSecondNaviName(String secondNaviName) {
        this.secondNaviName = secondNaviName;
    }

    public ArrayList<ProductListBean> getSecondNaviList() {
        return secondNaviList;
    }

    public void setSecondNaviList(ArrayList<ProductListBean> secondNaviList) {
        this.secondNaviList = secondNaviList;
    }
}
