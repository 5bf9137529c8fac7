/*
 * Callback pair that receives either a Volley error or a parsed value of type T.
 */
package com.talveno.android.am.volley.volley;

import com.android.volley.VolleyError;

public interface RequestJsonListener<T> {
    
    public void requestError(VolleyError arg0);
    
    public void requestSuccess(T data);
}
