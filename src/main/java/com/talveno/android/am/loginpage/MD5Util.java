/*
 * Delegates to DigestUtils.md5 with nothing of its own, so both always give the same hash.
 */
package com.talveno.android.am.loginpage;

import com.talveno.android.am.core.utils.DigestUtils;

/**
 * The login requests' password hash; the same as DigestUtils.md5.
 */
public class MD5Util {

    /** MD5 of the UTF-8 bytes, as 32 lower-case hex digits. */
    public static String getMd5Str(String str) {
        return DigestUtils.md5(str);
    }
}
