/*
 * Stand-in for Tencent Bugly crash reporting. The served AAR starts under Robolectric but at
 * once tries to reach its report service on the internet, which this build must not do; the
 * app's CrashHandler still logs crashes. Nothing is sent anywhere.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
