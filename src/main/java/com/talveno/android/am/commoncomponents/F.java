/*
 * Delivers a message to MyHandlerMessage objects registered by key in the shared static mHandlers
 * map, calling sent with the object and id on each match.
 */
package com.talveno.android.am.commoncomponents;

import android.content.Context;

import com.talveno.android.am.commoncomponents.utils.MyHandlerMessage;

import java.util.HashMap;
import java.util.Map;

//消息分发管理器
public class F {
	public static Context CONTEXT;
	/**
	 * 管理handler对象
	 */
	public static Map<String, MyHandlerMessage> mHandlers = new HashMap<String,MyHandlerMessage>();

	/**
	 * 产生消息
	 * @param key 多个key以","号隔开，或者key相同id不同
	 */
	public static void sendAll(String key, int id, Object obj) {


		// For "a,b" both keys are tried in turn; keys with no registered handler are skipped
		// without error, and a null key throws here.
		if (key.contains(",")) {
			String[] keys = key.split(",");
			for (int i = 0; i < keys.length; i++) {
				if ((mHandlers).containsKey(keys[i])) {
					mHandlers.get(keys[i]).sent(obj, id);
				}
			}

		} else {
			if ((mHandlers).containsKey(key)) {
				mHandlers.get(key).sent(obj, id);
			}
		}
	}

}
