/*
 * Plain stand-in for the DCloud 5+ SDK (io.dcloud, not served by any registry) that shows pages in
 * a WebView: turns a Java value into JavaScript source.
 */
package io.dcloud.common.util;

public class JSUtil {

    /**
     * value as a JavaScript expression: a quoted string literal when isString, else the value as it
     * is (a number or boolean). null gives "null".
     */
    public static String wrapJsVar(String value, boolean isString) {
        if (value == null) {
            return "null";
        }
        if (!isString) {
            return value;
        }
        StringBuilder sb = new StringBuilder(value.length() + 2);
        sb.append('"');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    // other control characters, line separators, and '/' so "</script>" can't end
                    // a script block the value is written into
                    if (c < 0x20 || c == '\u2028' || c == '\u2029' || c == '/') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        sb.append('"');
        return sb.toString();
    }
}
