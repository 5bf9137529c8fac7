/*
 * Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk is not served by any registry); made
 * by WXAPIFactory, whose header says what it answers.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * The real IWXAPI has more methods, such as isWXAppInstalled and unregisterApp.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    /** Sends a request; its answer comes back through the app's wxapi activity. */
    boolean sendReq(BaseReq req);

    /** Hands the answer in intent, if any, to handler.onResp; false when there is none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
