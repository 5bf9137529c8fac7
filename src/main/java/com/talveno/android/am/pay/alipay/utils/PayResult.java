/*
 * Splits Alipay's raw result string into its three braced fields, once, in the constructor.
 * getValue locates each key, and isFieldStart decides which "};" really ends a field, so a value
 * that itself holds "};" or braces stays whole.
 */
package com.talveno.android.am.pay.alipay.utils;

/**
 * The result string of an Alipay payment, "resultStatus={9000};memo={...};result={...}", taken
 * apart. resultStatus "9000" is paid, "8000" still being confirmed, others failed or cancelled
 * ("6001"). result holds the signed order answer, empty when nothing was paid.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        // A null raw string leaves all three fields null rather than throwing.
        if (rawResult == null) {
            return;
        }
        resultStatus = getValue(rawResult, "resultStatus");
        memo = getValue(rawResult, "memo");
        result = getValue(rawResult, "result");
    }

    /**
     * The text between "key={" and the "}" that ends the field: the last "}" before the next
     * ";name={" field, or before the end. null when the key is absent.
     */
    private static String getValue(String raw, String key) {
        String prefix = key + "={";
        int start = -1;
        // The key at the start or after a ";", so that "result" does not match "resultStatus"
        if (raw.startsWith(prefix)) {
            start = 0;
        } else {
            int at = raw.indexOf(";" + prefix);
            if (at >= 0) {
                start = at + 1;
            }
        }
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        // Skips any "};" not followed by a real field. For example, in memo={a};b};result={x} the
        // "};" at index 7 is followed by "b}", which is no field start. The next "};" at index 10
        // is followed by "result={", so memo becomes "a};b".
        int next = raw.indexOf("};", start);
        while (next >= 0 && !isFieldStart(raw, next + 2)) {
            next = raw.indexOf("};", next + 1);
        }
        // With no later field the value ends at the last "}" in the string, so the final field
        // keeps any inner braces.
        int end = next >= 0 ? next : raw.lastIndexOf('}');
        // A truncated field such as result={ with no closing brace gives end -1, below start, so
        // the value is an empty string instead of an exception.
        return end >= start ? raw.substring(start, end) : "";
    }

    /** Whether a "name={" field starts at index. */
    private static boolean isFieldStart(String raw, int index) {
        // The "={" must come after index with at least one name character between them, so an
        // empty name or a missing "={" never counts as a field.
        int brace = raw.indexOf("={", index);
        if (brace <= index) {
            return false;
        }
        for (int i = index; i < brace; i++) {
            if (!Character.isLetterOrDigit(raw.charAt(i)) && raw.charAt(i) != '_') {
                return false;
            }
        }
        return true;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
