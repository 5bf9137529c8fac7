/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk is not served by any registry): a plain
 * stand-in that never pays. pay() answers at once with the result string of a payment the user
 * cancelled, resultStatus 6001, in the form the app's PayResult parses:
 * "resultStatus={6001};memo={...};result={}".
 *
 * Test hook: setNextResultForTest(String) makes the next pay() return that string instead (for
 * example one with resultStatus={9000} for "paid"). Only a test calls it; the app never does.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** The status Alipay gives a payment that the user cancelled. */
    public static final String STATUS_CANCELLED = "6001";

    private static String sNextResult;

    public PayTask(Activity activity) {
    }

    /** For tests only: the raw result string of the next pay(). */
    public static synchronized void setNextResultForTest(String result) {
        sNextResult = result;
    }

    private static synchronized String takeNextResult() {
        String result = sNextResult;
        sNextResult = null;
        return result;
    }

    /** Pays the order described by payInfo; here: cancelled, unless a test said otherwise. */
    public String pay(String payInfo) {
        String result = takeNextResult();
        if (result != null) {
            return result;
        }
        return "resultStatus={" + STATUS_CANCELLED + "};memo={payment cancelled};result={}";
    }

    /** No Alipay account on this device. */
    public boolean checkAccountIfExist() {
        // This is always false here, whereas the Alipay SDK checks the device for an account.
        return false;
    }

    public String getVersion() {
        // This is a fixed text, whereas the Alipay SDK gives its own version string.
        return "stand-in";
    }
}
