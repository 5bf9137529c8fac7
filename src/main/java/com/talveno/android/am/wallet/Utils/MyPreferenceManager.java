/*
 * Reads and writes strings in the private preferences file named by
 * PreferencesUtils.PREFERENCE_NAME. Each getInstance call builds a new wrapper over the
 * application context, and each write or removal commits before it returns.
 */
package com.talveno.android.am.wallet.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.talveno.android.am.core.utils.PreferencesUtils;

/**
 * Text settings kept in the app's preferences (the file PreferencesUtils uses).
 */
public class MyPreferenceManager {

    private final SharedPreferences mPreferences;

    private MyPreferenceManager(Context context) {
        mPreferences = context.getSharedPreferences(PreferencesUtils.PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static MyPreferenceManager getInstance(Context context) {
        // The application context is used, so the wrapper never keeps the caller's activity alive.
        return new MyPreferenceManager(context.getApplicationContext());
    }

    public String readString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void writeString(String key, String value) {
        // commit() writes on the calling thread and returns only when done, so a read right after
        // sees the new value even across instances.
        mPreferences.edit().putString(key, value).commit();
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).commit();
    }
}
