/*
 * Collects the tracking fields once in a static map: the app version, channel, terminal type, OS
 * version and device model. Callers take a fresh copy of them for each request.
 */
package com.talveno.android.am.viewutils;

import android.content.Context;
import android.os.Build;

import com.talveno.android.am.BuildConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The tracking parameters sent with every request: app version, channel and device.
 */
public class BuryingPointUtil {

    /**
     * It is shared by all callers and is empty until init has run.
     */
    private static final Map<String, String> buryingPoint = new HashMap<String, String>();

    public static void init(Context context) {
        // Cleared first, so a repeated init replaces the values instead of mixing them.
        buryingPoint.clear();
        buryingPoint.put("appVersion", BuildConfig.VERSION_NAME);
        buryingPoint.put("channel", BuildConfig.FLAVOR);
        buryingPoint.put("terminalType", "android");
        // String.valueOf turns a null into the text "null", so no value in the map is ever null.
        buryingPoint.put("osVersion", String.valueOf(Build.VERSION.RELEASE));
        buryingPoint.put("deviceModel", String.valueOf(Build.MODEL));
    }

    /** A copy of the parameters when isAdd is true, else none. */
    public static Map<String, String> getBuryingPoint(boolean isAdd) {
        // Each call returns a new map, so a caller can add its own request fields without touching
        // the shared one.
        return isAdd ? new HashMap<String, String>(buryingPoint) : new HashMap<String, String>();
    }
}
