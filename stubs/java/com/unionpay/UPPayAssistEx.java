/*
 * Stand-in for the UnionPay plugin's UPPayAssistEx (com.unionpay is not served by any registry): a
 * plain stand-in that never pays. startPayByJAR starts the given pay activity for result under
 * request code 10, as the plugin does; the stand-in PayActivity answers at once with the extra
 * "pay_result" = "cancel".
 *
 * Test hook: setNextResultForTest(String) makes the next payment answer that "pay_result" instead
 * ("success" for paid, "fail"). Only a test calls it; the app never does.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

    /** The request code the plugin's answer comes back under. */
    public static final int REQUEST_CODE = 10;

    private static String sNextResult;

    private UPPayAssistEx() {
    }

    /** For tests only: the "pay_result" of the next payment. */
    public static synchronized void setNextResultForTest(String payResult) {
        sNextResult = payResult;
    }

    private static synchronized String takeNextResult() {
        String result = sNextResult != null ? sNextResult : PayActivity.RESULT_CANCEL;
        sNextResult = null;
        return result;
    }

    /** Pays the UnionPay order tn in mode ("00" production, "01" test) through payActivity. */
    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId,
                                     String sysProvider, String tn, String mode) {
        // spId and sysProvider are ignored here, and tn and mode only ride in the intent; the real
        // plugin uses the order and mode to load and pay it.
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra(PayActivity.EXTRA_TN, tn);
        intent.putExtra(PayActivity.EXTRA_MODE, mode);
        intent.putExtra(PayActivity.EXTRA_ANSWER, takeNextResult());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
