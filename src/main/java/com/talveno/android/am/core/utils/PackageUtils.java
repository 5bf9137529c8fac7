/*
 * Reads the installed app's version name from PackageManager, returning null when the package
 * lookup fails.
 */
package com.talveno.android.am.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
