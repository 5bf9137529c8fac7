/*
 * Stand-in for the WeChat SDK's BaseResp (com.tencent.mm.sdk is not served by any registry): the
 * answer that IWXAPI.handleIntent hands to IWXAPIEventHandler.onResp. It travels in the intent
 * that starts the app's wxapi activity, as the extras written by toBundle. See WXAPIFactory for
 * what the stand-in answers.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    /** Bundle keys of the stand-in's answers. */
    public static final String KEY_TYPE = "wxstandin_type";
    public static final String KEY_ERR_CODE = "wxstandin_err_code";

    /** The result codes that the app tests. */
    public interface ErrCode {
        /**
         * The real SDK's ErrCode also defines ERR_COMM (-1), ERR_SENT_FAILED (-3) and
         * ERR_UNSUPPORT (-5), which are absent here.
         */
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;

    /** The command type of the request answered: 1 sign-in, 5 pay. */
    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putInt(KEY_ERR_CODE, errCode);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(KEY_ERR_CODE);
    }
}
