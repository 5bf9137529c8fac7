/*
 * Display helpers for wallet screens: two-decimal amount text, a record's kind from its direction,
 * a record's time through TimeUtils, and hiding the soft keyboard.
 */
package com.talveno.android.am.wallet.Utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talveno.android.am.core.utils.TimeUtils;

import java.util.Locale;

public class Utils {

    /** An amount with two decimals, e.g. 12.5 becomes "12.50". */
    public static String formatDoubleString(double value) {
        // Locale.US keeps the decimal point a dot whatever the device locale, and %.2f rounds, so
        // 3.456 gives "3.46".
        return String.format(Locale.US, "%.2f", value);
    }

    /** The kind of a wallet record: direction 1 is money paid out of the wallet, else a recharge. */
    public static String getBussiness(int direction) {
        // Only 1 counts as a payment, so 0, 2 or -1 all read as a recharge.
        return direction == 1 ? "消费" : "充值";
    }

    /** A record's time, "yyyy-MM-dd HH:mm:ss". */
    public static String longToDate(long timeInMillis) {
        return TimeUtils.getTime(timeInMillis);
    }

    /** Hides the soft keyboard shown for view's window. */
    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing input service or a null view leaves the keyboard as it is, without throwing.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
