/*
 * Static pass-through that turns JSON text into a bean; RequestManager maps its JSON answers
 * through it.
 */
package com.talveno.android.am.volley.util;

import com.talveno.android.am.core.utils.GsonUtil;

/**
 * JSON to a bean through Gson; the same as GsonUtil.jsonToBean.
 */
public class JsonUtils {

    public static <T> T object(String json, Class<T> cls) {
        return GsonUtil.jsonToBean(json, cls);
    }
}
