/*
 * Stand-in for Umeng's push SDK (not served by any registry): aliases are kept, nothing is sent.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static final PushAgent instance = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return instance;
    }

    public boolean addAlias(String alias, String type) {
        // Always true here; the real call registers the alias with Umeng's push service.
        return true;
    }
}
