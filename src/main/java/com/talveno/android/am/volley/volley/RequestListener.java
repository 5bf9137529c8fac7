/*
 * Callback pair that receives either a Volley error or the raw response string; the success
 * handler may throw JSONException.
 */
package com.talveno.android.am.volley.volley;

import com.android.volley.VolleyError;

import org.json.JSONException;

public interface RequestListener {
    
    public void requestError(VolleyError arg0);

    public void requestSuccess(String data) throws JSONException;
}
