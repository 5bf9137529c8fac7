/*
 * ActiveAndroid table of stored messages: the inherited Model supplies the id and the save and
 * delete calls, and each public field maps to its named column.
 */
package com.talveno.android.am.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

/**
 * 私信: a private message kept for the user named sysName. Column names are the ones
 * MessagesManager queries by (sysName, hsid, isread, createdate).
 */
@Table(name = "PrivateMsg")
public class PrivateMsg extends Model {

    @Column(name = "sysName")
    public String sysName;

    @Column(name = "hsid")
    public String hsid;

    @Column(name = "msgType")
    public String msgType;

    @Column(name = "msgtitle")
    public String msgtitle;

    @Column(name = "msgContent")
    public String msgContent;

    @Column(name = "isread")
    public boolean isread;

    @Column(name = "createdate")
    public Date createDate;

    /**
     * ActiveAndroid builds rows through this no-argument constructor when loading them from the
     * database.
     */
    public PrivateMsg() {
    }
}
