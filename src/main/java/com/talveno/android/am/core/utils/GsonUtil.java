/*
 * One shared Gson instance converts JSON to and from objects, and getJsonValue reads a single
 * field without a target class.
 */
package com.talveno.android.am.core.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

public class GsonUtil {

    private static final Gson gson = new Gson();

    public static <T> T jsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> T jsonToList(String json, Type type) {
        // The Type overloads serve generic targets such as lists and maps, which a Class cannot
        // describe.
        return gson.fromJson(json, type);
    }

    public static <T> T jsonToMap(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static String objectToJson(Object obj) {
        return gson.toJson(obj);
    }

    /** The value under key in a JSON object: a String for a string, else the JSON text; null if absent. */
    public static Object getJsonValue(String json, String key) {
        // Throws if the text is not a JSON object; e.g. {"a":1} with key a returns the string 1,
        // and with key b returns null.
        JsonElement element = JsonParser.parseString(json).getAsJsonObject().get(key);
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                ? element.getAsString() : element.toString();
    }
}
