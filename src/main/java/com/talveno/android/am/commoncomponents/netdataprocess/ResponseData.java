/*
 * Reads the server's JSON reply into its five envelope fields: code, message and data as strings,
 * and the paging numbers as ints. create is the only place they are filled, and the page getters
 * are visible only inside this package.
 */
package com.talveno.android.am.commoncomponents.netdataprocess;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The server's answer envelope read from its raw text, with data kept as text.
 */
public class ResponseData {

    private String returnCode;
    private String returnMsg;
    private String data;
    private int curPage;
    private int totalPageCount;

    /** Throws on text that is not a JSON object. */
    public static ResponseData create(String json) {
        // parseString throws on malformed text and getAsJsonObject throws on an array or a
        // primitive; TileExpertBasePostRequest catches both as RuntimeException.
        JsonObject object = JsonParser.parseString(json).getAsJsonObject();
        ResponseData response = new ResponseData();
        response.returnCode = text(object.get("returnCode"));
        response.returnMsg = text(object.get("returnMsg"));
        response.data = text(object.get("data"));
        response.curPage = number(object.get("curPage"));
        response.totalPageCount = number(object.get("totalPageCount"));
        return response;
    }

    /** A string's value, other JSON as its text, null for JSON null. */
    private static String text(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        // A JSON string gives its value without quotes; numbers, booleans, objects and arrays fall
        // through to toString, so an object stays as its JSON text for a later parse.
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            return element.getAsString();
        }
        return element.toString();
    }

    private static int number(JsonElement element) {
        // A missing or JSON-null field counts as 0; a value that is not a number makes getAsInt
        // throw.
        return element == null || element.isJsonNull() ? 0 : element.getAsInt();
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public String getData() {
        return data;
    }

    int getCurPage() {
        return curPage;
    }

    int getTotalPageCount() {
        return totalPageCount;
    }
}
