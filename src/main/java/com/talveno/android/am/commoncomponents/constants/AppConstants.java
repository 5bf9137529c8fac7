package com.talveno.android.am.commoncomponents.constants;

/**
 * App 常用字符串常量
 *
 */
public final class AppConstants {

    /**
     * APP版本
     */
    public static final String VERSION = "2.2.0";

    /**
     * 日志TAG
     */
    public static final String TAG = "talveno";
    /**
     * 生命周期日志开关
     */
    public static final boolean LIFECYCLE = true;

    /**
     * 是否使用2.1.0的调试功能
     */
    public static final boolean VERSION_2_1_0_IS_DEBUG = false;

    /**
     * 设置日志tag
     */
    public static String makeLogTag(Class<?> cls) {
        // The log tag is the common prefix plus the simple class name. For example, "talveno" +
        // "MainActivity" gives "talvenoMainActivity" (19 characters).
        String tagName = TAG + cls.getSimpleName();
        // The tag is capped at 50 characters. Longer class names are cut from the end.
        if (tagName.length() > 50) {
            tagName = tagName.substring(0, 50);
        }
        return tagName;
    }
}
