/*
 * Stand-in for the UnionPay plugin's PayActivity (com.unionpay is not served by any registry): it
 * shows nothing, returns the answer that UPPayAssistEx gave it ("cancel" unless a test set
 * another) as the extra "pay_result", and finishes. The manifest declares it, as it would the
 * plugin's.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    public static final String EXTRA_TN = "tn";
    public static final String EXTRA_MODE = "mode";
    /** The stand-in's answer, set by UPPayAssistEx. */
    public static final String EXTRA_ANSWER = "standin_pay_result";
    /** The answer's extra, read by the caller's onActivityResult: success, fail or cancel. */
    public static final String EXTRA_PAY_RESULT = "pay_result";
    public static final String RESULT_CANCEL = "cancel";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tn and mode are never read here; the real plugin shows and pays the order tn.
        String answer = getIntent().getStringExtra(EXTRA_ANSWER);
        Intent data = new Intent();
        data.putExtra(EXTRA_PAY_RESULT, answer != null ? answer : RESULT_CANCEL);
        setResult(RESULT_OK, data);
        finish();
    }
}
