/*
 * Plain data holder for a login result. Each private string field has a getter and setter that
 * read or store it unchanged, and toString prints every field. No field is validated or defaulted,
 * so any field that is never set stays null.
 */
package com.talveno.android.am.loginpage.bean;

public class UserLoginBean {
    private String sysName;
    private String nickName;
    private String sessionId;
    private String userFlag;
    private String picUrl;
    private String bak1;
    private String checkMessage;

    private String headimgurl;

    public String getSysName() {
        return sysName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setSysName(String sysName) {
        this.sysName = sysName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserFlag() {
        return userFlag;
    }

    public void setUserFlag(String userFlag) {
        this.userFlag = userFlag;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getBak1() {
        return bak1;
    }

    public void setBak1(String bak1) {
        this.bak1 = bak1;
    }

    public String getCheckMessage() {
        return checkMessage;
    }

    /**
     * Stores its argument, named bak2, into checkMessage.
     */
    public void setCheckMessage(String bak2) {
        this.checkMessage = bak2;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    /**
     * Null fields print as the text null inside the quotes, for example sessionId='null' when it
     * is unset; sessionId is included in the output.
     */
    @Override
    public String toString() {
        return "UserLoginBean{" +
                "sysName='" + sysName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", userFlag='" + userFlag + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", bak1='" + bak1 + '\'' +
                ", checkMessage='" + checkMessage + '\'' +
                ", headimgurl='" + headimgurl + '\'' +
                '}';
    }
}
