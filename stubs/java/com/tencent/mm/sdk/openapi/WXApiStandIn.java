/*
 * Part of the WeChat SDK stand-in (com.tencent.mm.sdk is not served by any registry): the IWXAPI
 * that WXAPIFactory makes. Its header says what it answers.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

class WXApiStandIn implements IWXAPI {

    private final Context mContext;

    WXApiStandIn(Context context) {
        mContext = context;
    }

    /** Nothing to register with: true for any app id. */
    @Override
    public boolean registerApp(String appId) {
        return appId != null;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        BaseResp resp;
        String entryActivity;
        // Unlike the real SDK, this stub runs no checkArgs on the request and needs no installed
        // WeChat: sendReq returns false only for a request that is neither pay nor sign-in, or
        // when the entry activity is missing.
        WXAPIFactory.Answer answer = WXAPIFactory.takeNextAnswer();
        if (req instanceof PayReq) {
            resp = new PayResp();
            entryActivity = "WXPayEntryActivity";
        } else if (req instanceof SendAuth.Req) {
            SendAuth.Resp authResp = new SendAuth.Resp();
            authResp.state = ((SendAuth.Req) req).state;
            if (answer.errCode == BaseResp.ErrCode.ERR_OK) {
                authResp.code = answer.authCode;
            }
            resp = authResp;
            entryActivity = "WXEntryActivity";
        } else {
            return false;
        }
        resp.errCode = answer.errCode;

        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        Intent intent = new Intent();
        intent.setClassName(mContext, mContext.getPackageName() + ".wxapi." + entryActivity);
        intent.putExtras(bundle);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            mContext.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || !extras.containsKey(BaseResp.KEY_TYPE)) {
            return false;
        }
        BaseResp resp;
        int type = extras.getInt(BaseResp.KEY_TYPE);
        if (type == PayReq.TYPE) {
            resp = new PayResp();
            resp.fromBundle(extras);
        } else if (type == SendAuth.TYPE) {
            resp = new SendAuth.Resp(extras);
        } else {
            return false;
        }
        handler.onResp(resp);
        return true;
    }
}
