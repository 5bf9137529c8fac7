/*
 * Builds coloured text for TextViews: one foreground colour spans the whole string, and a second
 * spans one highlighted substring.
 */
package com.talveno.android.am.commoncomponents.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class StringBuilderUtils {

    /**
     * text in the colour colorRes with the part lightText in lightColorRes: where text contains
     * lightText, that part; otherwise lightText is appended.
     */
    public static SpannableStringBuilder getSpannableString(Context context, String text, int colorRes,
                                                            String lightText, int lightColorRes) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), 0,
                builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With null or empty lightText nothing is highlighted and nothing is appended.
        if (lightText == null || lightText.length() == 0) {
            return builder;
        }
        // Only the first occurrence is highlighted; e.g. text "a-b-b" with lightText "b" colours
        // index 2 to 3.
        int start = text.indexOf(lightText);
        if (start < 0) {
            // Appended text lies past the end of the first span, and SPAN_EXCLUSIVE_EXCLUSIVE does
            // not grow that span, so the appended part carries only lightColorRes.
            start = builder.length();
            builder.append(lightText);
        }
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, lightColorRes)), start,
                start + lightText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
