/*
 * Turns requests from page script into Android actions: opening a page activity, setting a header,
 * reading the passed name and relaunching the app. The JSON overload parses with Request.parseJson
 * and delegates to the static method. That method packs the url, the whole Request and the extras
 * name into the Intent, and getParam later reads that name back in the opened activity.
 */
package com.talveno.android.am.h5;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talveno.android.am.R;

public class Helper {
    private static final String baseUrl = "file:///android_asset/apps/MyApp/www/";

    /**
     * Does nothing when request is null, which is what parseJson returns for null or empty JSON.
     */
    public static void openWebViewWithParam(Activity activity, Request request) {
        if (request != null) {
            Intent intent = new Intent();
            intent.putExtra("url", request.url);
            Bundle bundle = new Bundle();
            intent.putExtra("request", request);
            if (request.extras != null) {
                intent.putExtra("name", request.extras.name);
            }

            // Type "100" treats url as a simple class name under the frame package. For example,
            // url "Login" starts com.talveno.android.am.frame.Login in this app's package.
            if (request.type.equals("100")) {
                Log.e("type", request.type);
                String pageUrl = "com.talveno.android.am.frame." + request.url;

                intent.setComponent(new ComponentName(activity.getPackageName(), pageUrl));
                activity.startActivity(intent);
            } else {
                Log.e("type", request.type);
                Log.e("url", request.url);

                intent.setClass(activity, CommonActivity.class);
                activity.startActivity(intent);
            }

            // With no show settings, the slide-from-right pair is used. When show is present but
            // anisShow matches neither value, no override is made and the system default
            // transition applies. The comparison ignores case, so "Slide-Out-Top" matches.
            if (request.show != null) {
                if (request.show.anisShow.toLowerCase().equals("slide-out-right")) {
                    activity.overridePendingTransition(R.anim.h5_anim_slide_in_from_right, R.anim.h5_anim_slide_out_from_right);
                } else if (request.show.anisShow.toLowerCase().equals("slide-out-top")) {
                    activity.overridePendingTransition(R.anim.h5_anim_slide_in_from_top, R.anim.h5_anim_slide_out_from_top);
                }
            }else {
                activity.overridePendingTransition(R.anim.h5_anim_slide_in_from_right, R.anim.h5_anim_slide_out_from_right);
            }
        }
    }

    public void openWebViewWithParam(Activity activity, String jsonString) {
        Request requestMessage = Request.parseJson(jsonString);
        Log.e("json", String.valueOf(jsonString));
        Helper.openWebViewWithParam(activity, requestMessage);
    }

    /**
     * Only a BaseActivity can take a header; any other activity is ignored.
     */
    public void setHeader(Activity activity, String jsonString) {
        if (activity instanceof BaseActivity) {
            BaseActivity b = (BaseActivity) activity;
            RequestHeader header = RequestHeader.parse(jsonString);
            b.SetHeader(header);
        }
    }

    /**
     * Returns "" instead of null when the launching Intent had no name extra.
     */
    public String getParam(Activity activity) {
        String str = activity.getIntent().getStringExtra("name");
        if (str == null) {
            str = "";
        }

        return str;
    }

    public void restart(Activity activity) {
        Intent i = activity.getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Written before startActivity, so the value is already in the shared store when the
        // relaunched activity starts.
        QCStorageHelper.setItem("apk_update_flag","1");
        activity.startActivity(i);
    }
}
