/*
 * Carries the seven values a WeChat PayReq is built from, read through getters. Only the package
 * value has a setter, so it is the one field a caller can fill in or replace.
 */
package com.talveno.android.am.pay.weixin.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The fields of a WeChat pay request (PayReq) as the server makes them, keys as WeChat names
 * them. "package" is a Java keyword, so its field has another name; the annotation still fills
 * it from "package" wherever Gson parses the bean.
 */
public class WeixinReqsBean {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * Without this annotation Gson would look for a "packageValue" key and leave the field null.
     */
    @SerializedName("package")
    private String packageValue;
    private String sign;

    public WeixinReqsBean() {
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackage() {
        return packageValue;
    }

    public void setPackage(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public String toString() {
        // getClass().getSimpleName() also names a subclass. sign is left out, so the signature
        // never appears in logged text.
        return getClass().getSimpleName() + "{" +
                "appid='" + appid + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", package='" + packageValue + '\'' +
                '}';
    }
}
