/*
 * Passes key, what and obj unchanged to F.sendAll and adds no behaviour of its own.
 */
package com.talveno.android.am.commoncomponents;

/**
 * Sends a message to registered fragments: the same registry as {@link F}.
 */
public class MessageDispatcher {

    public static void sendAll(String key, int what, Object obj) {
        F.sendAll(key, what, obj);
    }
}
