/*
 * Models one page-open request parsed from JSON: type and url decide which activity opens, while
 * the optional styles, extras, show and waiting groups carry settings. It implements Serializable
 * so that Helper can put the whole object into an Intent extra.
 */
package com.talveno.android.am.h5;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Request implements Serializable {
    public String type;
    public String url;
    public RequestStyle styles;
    public RequestExtras extras;
    public RequestShow show;
    public RequestWaiting waiting;

    /**
     * Returns null for null or empty input. Because the model is created before the JSON is
     * parsed, malformed JSON still returns a Request with every field null. A missing type or url
     * becomes "" through optString. For example,
     * {"type":"100","url":"Login","extras":{"name":"a"}} yields type "100", url "Login" and
     * extras.name "a", with null styles, show and waiting.
     */
    public static Request parseJson(String jsonString) {
        Request model = null;
        if (jsonString != null && !jsonString.equals("")) {
            try {
                model = new Request();

                JSONObject obj = new JSONObject(jsonString);
                if (obj == null) {

                } else {
                    model.type = obj.optString("type");
                    model.url = obj.optString("url");

                    JSONObject tempObj = new JSONObject();

                    // Each group is built only when its key holds a JSON object, so a missing or
                    // non-object group leaves its field null rather than empty.
                    tempObj = obj.optJSONObject("styles");
                    if (tempObj != null) {
                        Log.e("styles", "styles");
                        RequestStyle m = new RequestStyle();
                        // Absent keys inside a group read as "" rather than null.
                        m.top = tempObj.optString("top");
                        m.bottom = tempObj.optString("bottom");
                        m.height = tempObj.optString("height");
                        m.width = tempObj.optString("width");
                        model.styles = m;
                    }

                    tempObj = obj.optJSONObject("extras");
                    if (tempObj != null) {
                        Log.e("extras", "extras");
                        RequestExtras m = new RequestExtras();
                        m.name = tempObj.optString("name");
                        model.extras = m;
                    }

                    tempObj = obj.optJSONObject("show");
                    if (tempObj != null) {
                        Log.e("show", "show");
                        RequestShow m = new RequestShow();
                        m.anisShow = tempObj.optString("anisShow");
                        m.autoshow = tempObj.optString("autoshow");
                        model.show = m;
                    }

                    tempObj = obj.optJSONObject("waiting");
                    if (tempObj != null) {
                        Log.e("waiting", "waiting");
                        RequestWaiting m = new RequestWaiting();
                        m.autoshow = tempObj.optString("autoshow");
                        m.title = tempObj.optString("title");

                        tempObj = obj.optJSONObject("options");
                        if (tempObj != null) {
                            RequestOptions option = new RequestOptions();
                            option.height = tempObj.optString("height");
                            option.width = tempObj.optString("width");
                            m.options = option;
                        }

                        model.waiting = m;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return model;
    }
}
