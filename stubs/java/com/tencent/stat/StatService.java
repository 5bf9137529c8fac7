/*
 * Stand-in for Tencent MTA statistics (not served by any registry): nothing is sent anywhere.
 */
package com.tencent.stat;

import android.content.Context;

public class StatService {

    public static boolean startStatService(Context context, String appKey, String sdkVersion)
            throws MtaSDkException {
        // Always true here; the real call can fail to start and throw MtaSDkException.
        return true;
    }

    public static void trackCustomEvent(Context context, String event, String... args) {
    }
}
