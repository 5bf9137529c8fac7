/*
 * Stand-in for Tencent XG push (not served by any registry): registration does nothing, no
 * message ever arrives.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

    public static void registerPush(Context context) {
    }

    public static void registerPush(Context context, String account) {
    }
}
