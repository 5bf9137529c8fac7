/*
 * Parses a header description into left, center and right lists of value-and-event pairs for
 * BaseActivity.SetHeader. It also extracts an event name from text wrapped in braces. The three
 * handler blocks run the same loop on different keys.
 */
package com.talveno.android.am.h5;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestHeader {
    public List<RequestValue> leftHandler;
    public List<RequestValue> centerHandler;
    public List<RequestValue> rightHandler;

    /**
     * Returns null for empty input or for JSON that does not parse as an object. A handler list
     * stays null, not empty, when its array is missing or has no elements. If an array element is
     * not an object, getJSONObject throws, the exception is caught and the partly filled model is
     * returned. With a good leftHandler and a bad centerHandler, left is set while center and
     * right stay null.
     */
    public static RequestHeader parse(String jsonString) {
        RequestHeader model = null;
        if (!StringUtil.isEmpty(jsonString)) {
            try {
                JSONObject obj = new JSONObject(jsonString);
                if (obj == null) {

                } else {
                    JSONObject tempObj = null;
                    JSONArray arr = null;
                    model = new RequestHeader();
                    List<RequestValue> tempHandler = null;
                    arr = obj.optJSONArray("leftHandler");
                    if (arr != null && arr.length() > 0) {
                        tempHandler = new ArrayList<RequestValue>();
                        for (int i = 0; i < arr.length(); i++) {
                            tempObj = arr.getJSONObject(i);
                            RequestValue m = new RequestValue();
                            // An entry without value or event gets "" for that field.
                            m.value = tempObj.optString("value");
                            m.event = tempObj.optString("event");
                            tempHandler.add(m);
                        }
                        model.leftHandler = tempHandler;
                    }
                    arr = obj.optJSONArray("centerHandler");
                    if (arr != null && arr.length() > 0) {
                        tempHandler = new ArrayList<RequestValue>();
                        for (int i = 0; i < arr.length(); i++) {
                            tempObj = arr.getJSONObject(i);
                            RequestValue m = new RequestValue();
                            m.value = tempObj.optString("value");
                            m.event = tempObj.optString("event");
                            tempHandler.add(m);
                        }
                        model.centerHandler = tempHandler;
                    }
                    arr = obj.optJSONArray("rightHandler");
                    if (arr != null && arr.length() > 0) {
                        tempHandler = new ArrayList<RequestValue>();
                        for (int i = 0; i < arr.length(); i++) {
                            tempObj = arr.getJSONObject(i);
                            RequestValue m = new RequestValue();
                            m.value = tempObj.optString("value");
                            m.event = tempObj.optString("event");
                            tempHandler.add(m);
                        }
                        model.rightHandler = tempHandler;
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return model;
    }

    /**
     * Takes the text between the first "{" and the first "}", so "back{close}" gives "close" and
     * "{}" gives "". Returns "" when either brace is missing or when "}" comes first, as in "}x{".
     */
    public static String getEventName(String episode) {
        String ret = "";
        if (!StringUtil.isEmpty(episode)) {
            int start = episode.indexOf("{");
            int end = episode.indexOf("}");
            if (start > -1 && start < end) {
                ret = episode.substring(start + 1, end);
            }
        }
        return ret;
    }
}
