/*
 * Plain stand-in for the DCloud 5+ SDK (io.dcloud, not served by any registry) that shows pages in
 * a WebView: named key/value bundles, each kept in the app's SharedPreferences file of that name,
 * so their values outlive the process.
 */
package io.dcloud.common.adapter.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class PlatformUtil {

    /** The bundle called name, made empty the first time; null while the app has no Application. */
    public static SharedPreferences getOrCreateBundle(String name) {
        Context context = currentApplication();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The value under key in the bundle called name, or null when there is none. */
    public static String getBundleData(String name, String key) {
        SharedPreferences sp = getOrCreateBundle(name);
        if (sp == null) {
            return null;
        }
        return sp.getString(key, null);
    }

    public static void setBundleData(SharedPreferences bundle, String key, String value) {
        bundle.edit().putString(key, value).commit();
    }

    public static void removeBundleData(SharedPreferences bundle, String key) {
        bundle.edit().remove(key).commit();
    }

    public static void clearBundle(SharedPreferences bundle) {
        bundle.edit().clear().commit();
    }

    /**
     * The bundles are asked for without a Context, so the process's Application is taken from the
     * platform's ActivityThread.
     */
    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
