/*
 * Parses JSON text with one shared Gson instance into either a single object of a class or a list
 * of that class's objects.
 */
package com.talveno.android.am.wallet.Utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class JsonUtils {

    private static final Gson gson = new Gson();

    public static <T> T getObject(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> List<T> getObjects(String json, Class<T> cls) {
        // The List<cls> type is built at runtime so Gson creates cls objects; a bare List.class
        // would give maps as elements.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }
}
