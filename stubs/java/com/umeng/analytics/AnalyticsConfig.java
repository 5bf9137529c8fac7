/*
 * Stand-in for Umeng's analytics SDK (not served by any registry): nothing is sent anywhere.
 */
package com.umeng.analytics;

public class AnalyticsConfig {

    public static void enableEncrypt(boolean encrypt) {
    }
}
