/*
 * A read-only message record: it has only a no-argument constructor and getters, so nothing in
 * this class sets a field, and each stays null, false or 0 until it is filled from outside.
 */
package com.talveno.android.am.messagepage.bean;

/**
 * 消息: one private or public message as the message requests list it. createdate is epoch
 * milliseconds.
 */
public class MessageBean {

    private String hsid;
    private String msgtype;
    private String msgtitle;
    private String msgcontent;
    /**
     * Read through isIsread(), the getter name kept as it stands.
     */
    private boolean isread;
    private long createdate;

    public MessageBean() {
    }

    public String getHsid() {
        return hsid;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public String getMsgtitle() {
        return msgtitle;
    }

    public String getMsgcontent() {
        return msgcontent;
    }

    public boolean isIsread() {
        return isread;
    }

    public long getCreatedate() {
        return createdate;
    }

    @Override
    public String toString() {
        // Leaves msgcontent out, so a logged message shows its title and read state but not its
        // body.
        return "MessageBean{" +
                "hsid='" + hsid + '\'' +
                ", msgtype='" + msgtype + '\'' +
                ", msgtitle='" + msgtitle + '\'' +
                ", isread=" + isread +
                ", createdate=" + createdate +
                '}';
    }
}
