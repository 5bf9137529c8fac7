/*
 * Immutable event object holding one message string set at construction.
 */
package com.talveno.android.am.shoppingcart;

/**
 * 购物车新增事件的消息
 */
public class AddCartSuccessEvent {

	private String mMsg;

	public AddCartSuccessEvent(String msg) {
		mMsg = msg;
	}

	public String getMsg() {
		return mMsg;
	}
}
