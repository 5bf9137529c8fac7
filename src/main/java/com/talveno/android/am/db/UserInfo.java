/*
 * ActiveAndroid maps this class to the UserInfo table and each annotated public String field to
 * the column of the same name, while Model supplies the row id and the save and delete calls. The
 * public no-argument constructor lets the library build rows when it loads them.
 */
package com.talveno.android.am.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 当前登录用户: the one row of the signed-in user (UserLoginService deletes it before saving the
 * next). bak2 holds the user's checkMessage.
 */
@Table(name = "UserInfo")
public class UserInfo extends Model {

    @Column(name = "sysName")
    public String sysName;

    @Column(name = "sessionId")
    public String sessionId;

    @Column(name = "nickName")
    public String nickName;

    @Column(name = "picUrl")
    public String picUrl;

    @Column(name = "headimgurl")
    public String headimgurl;

    @Column(name = "userFlag")
    public String userFlag;

    @Column(name = "bak1")
    public String bak1;

    @Column(name = "bak2")
    public String bak2;

    public UserInfo() {
    }
}
