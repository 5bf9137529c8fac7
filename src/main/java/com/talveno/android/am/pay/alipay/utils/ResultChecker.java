/*
 * Checks one signed result string per instance. checkSign pulls out the quoted sign value, cuts
 * the signed content at the first signature parameter, passes both to SignUtils.verify, and maps
 * the outcome to one of three int codes.
 */
package com.talveno.android.am.pay.alipay.utils;

import android.text.TextUtils;

/**
 * Checks the signature in the result of an Alipay payment, the key="value" pairs joined by "&"
 * that PayResult.getResult gives: sign="..." signs the pairs before "&sign_type=" (or before
 * "&sign=").
 */
public class ResultChecker {

    /** No signed result to check (e.g. a cancelled payment). */
    public static final int RESULT_INVALID_PARAM = 0;
    /** The signature does not match. */
    public static final int RESULT_CHECK_SIGN_FAILED = 1;
    /**
     * Returned only when SignUtils.verify accepts the signature.
     */
    public static final int RESULT_CHECK_SIGN_SUCCEED = 2;

    /**
     * Alipay's public key (Base64 X.509). The app is given none, so every signed result fails
     * the check; the callers only log it and let the server decide.
     */
    private static final String ALIPAY_PUBLIC_KEY = "";

    private final String mResultInfo;

    public ResultChecker(String resultInfo) {
        mResultInfo = resultInfo;
    }

    public int checkSign() {
        if (TextUtils.isEmpty(mResultInfo)) {
            return RESULT_INVALID_PARAM;
        }
        String sign = getQuotedValue(mResultInfo, "sign");
        if (sign == null) {
            return RESULT_INVALID_PARAM;
        }
        // The earlier of the two markers ends the signed part. For example,
        // a="1"&sign_type="RSA"&sign="s" has its signature checked against a="1" alone.
        int end = firstIndex(mResultInfo.indexOf("&sign_type="), mResultInfo.indexOf("&sign="));
        // -1 means neither marker was found; 0 means the string opens with one.
        if (end <= 0) {
            // Nothing before the signature that it could sign
            return RESULT_CHECK_SIGN_FAILED;
        }
        String content = mResultInfo.substring(0, end);
        return SignUtils.verify(content, sign, ALIPAY_PUBLIC_KEY)
                ? RESULT_CHECK_SIGN_SUCCEED : RESULT_CHECK_SIGN_FAILED;
    }

    private static int firstIndex(int a, int b) {
        if (a < 0) {
            return b;
        }
        return b < 0 ? a : Math.min(a, b);
    }

    /** The value of key="value" among the "&" pairs, without quotes; null when absent. */
    private static String getQuotedValue(String pairs, String key) {
        // The first pair whose key matches wins. Because the match needs "sign=", a key such as
        // sign_type is never taken for sign.
        for (String pair : pairs.split("&")) {
            if (pair.startsWith(key + "=")) {
                String value = pair.substring(key.length() + 1);
                // A value loses its quotes only when quoted at both ends; a lone quote, as in
                // sign=", is returned as is.
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }
}
