/*
 * Holds a user's review state as returned by UserStateRequest: mobile, picture link, review status
 * and message, user flag and an audit status value. Every field is a string that stays null when
 * absent from the reply. PersonMyAuthingFragment reads the mobile, status, message and flag and
 * copies the last three into the saved login info.
 */
package com.talveno.android.am.personcenter.bean;

/**
 * 功能描述：用户审核状态Bean
 */
public class UserAuthState {
    /**
     * 手机号码
     */
    private String mobile;
    /**
     * 头像
     */
    private String picUrl;
    /**
     * 审核状态
     */
    private String checkStatus;
    /**
     * 审核状态消息
     */
    private String checkMessage;

    /**
     * 用户标识
     */
    private String userFlag;

    /**
     * 审核状态值
     */
    private String auditStatus;

    public static void main(String[] args) {
    }

    public String getMobile() {
        return mobile;
    }

    public String getPicUrl() {
        return picUrl;
    }

    /**
     * The fragment stores this value into the login info through setBak1.
     */
    public String getCheckStatus() {
        return checkStatus;
    }

    /**
     * The fragment treats both null and an empty string as "no message" and then shows the
     * no-error text.
     */
    public String getCheckMessage() {
        return checkMessage;
    }

    public String getUserFlag() {
        return userFlag;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setCheckMessage(String checkMessage) {
        this.checkMessage = checkMessage;
    }

    public void setUserFlag(String userFlag) {
        this.userFlag = userFlag;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    @Override
    public String toString() {
        // Quotes each value, so a missing field prints as 'null'.
        return "UserAuthState{" +
                "mobile='" + mobile + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", checkStatus='" + checkStatus + '\'' +
                ", checkMessage='" + checkMessage + '\'' +
                ", userFlag='" + userFlag + '\'' +
                ", auditStatus='" + auditStatus + '\'' +
                '}';
    }
}
