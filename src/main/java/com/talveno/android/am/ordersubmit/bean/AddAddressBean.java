/*
 * Holds one long hsid, readable through getHsid and never set here.
 */
package com.talveno.android.am.ordersubmit.bean;

public class AddAddressBean {
    /**
     * 添加地址 返回hsid
     */
    private long hsid;

    public long getHsid() {
        return hsid;
    }
}
