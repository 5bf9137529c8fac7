/*
 * Immutable event object carrying one message string set at construction.
 */
package com.talveno.android.am.shoppingcart;

/**
 * 购物车增删数量事件的消息
 */
public class AddCarCountMessageEvent {

    private String msg;

    public AddCarCountMessageEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

}
