/*
 * Gathers the form fields for one POST request in a map, in the order they are put.
 */
package com.talveno.android.am.volley.volley;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form parameters of a POST request; RequestManager sends them url-encoded as the request body.
 */
public class RequestParams {

    /**
     * A LinkedHashMap, so the body lists the fields in the order of their first put.
     */
    private final Map<String, String> mParams = new LinkedHashMap<String, String>();

    public RequestParams() {
        super();
    }

    /** Adds or replaces a field; a null value is sent as an empty string. */
    public void put(String key, String value) {
        mParams.put(key, value == null ? "" : value);
    }

    /**
     * Returns the live map itself, so changes made through it also change these params.
     */
    public Map<String, String> getParams() {
        return mParams;
    }
}
