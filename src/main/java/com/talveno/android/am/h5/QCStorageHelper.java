/*
 * Wraps one SharedPreferences bundle, obtained by name through PlatformUtil, as a string key-value
 * store with length, get, set, remove, clear and index lookup. Every method except getItem fetches
 * the bundle afresh. When the bundle is null, those methods do nothing or return 0 or "".
 */
package com.talveno.android.am.h5;

import android.content.SharedPreferences;

import io.dcloud.common.adapter.util.PlatformUtil;
import io.dcloud.common.util.PdrUtil;

import java.util.HashMap;

public class QCStorageHelper {

    private static final String STORAGE_NAME = "QICAI_STORAGE_NAME";
    public static SharedPreferences getSharedPreferences() {
        return PlatformUtil.getOrCreateBundle(STORAGE_NAME);
    }

    public static int getLength() {
        int len = 0;
        SharedPreferences sp = getSharedPreferences();
        if (sp != null) {
            len = sp.getAll().size();
        }
        return len;
    }

    public static String getItem(String keyStr) {
        String ret = "";
        if (!StringUtil.isEmpty(keyStr)) {
            ret = PlatformUtil.getBundleData(STORAGE_NAME, keyStr);
        }
        return ret;
    }

    /**
     * Both the key and the value must pass the StringUtil.isEmpty checks. Storing an empty value
     * therefore leaves any earlier value in place, and removal goes through removeItem.
     */
    public static void setItem(String keyStr, String valueStr) {
        if (!StringUtil.isEmpty(keyStr) && !StringUtil.isEmpty(valueStr)) {
            SharedPreferences sp = getSharedPreferences();
            if (sp != null) {
                PlatformUtil.setBundleData(sp, keyStr, valueStr);
            }
        }
    }

    public static void removeItem(String keyStr) {
        if (!StringUtil.isEmpty(keyStr)) {
            SharedPreferences sp = getSharedPreferences();
            if (sp != null) {
                PlatformUtil.removeBundleData(sp, keyStr);
            }
        }
    }

    public static void clear() {
        SharedPreferences sp = getSharedPreferences();
        if (sp != null) {
            PlatformUtil.clearBundle(sp);
        }
    }

    /**
     * A negative index is clamped to 0, so key(-2) returns the same key as key(0). String.valueOf
     * turns a null lookup result into the text "null".
     */
    public static String key(int keyIndex) {
        String ret = "";
        if(keyIndex<0){
            keyIndex = 0;
        }
        SharedPreferences sp = getSharedPreferences();
        if (sp != null) {
            HashMap<String, ?> data = (HashMap<String, ?>) sp.getAll();
            ret = String.valueOf(PdrUtil.getKeyByIndex(data, keyIndex));
        }

        return ret;
    }
}
