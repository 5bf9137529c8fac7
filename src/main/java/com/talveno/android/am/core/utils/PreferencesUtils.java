/*
 * Stores and reads strings in one private SharedPreferences file shared by the whole app, opened
 * by name on each call.
 */
package com.talveno.android.am.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {

    public static final String PREFERENCE_NAME = "TileExpertAm";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static boolean putString(Context context, String key, String value) {
        // commit writes synchronously and returns whether it succeeded, and that result is passed
        // back to the caller.
        return prefs(context).edit().putString(key, value).commit();
    }
}
