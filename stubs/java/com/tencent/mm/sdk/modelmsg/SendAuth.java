/*
 * Stand-in for the WeChat SDK's SendAuth (com.tencent.mm.sdk is not served by any registry): the
 * sign-in request and its answer. The answer's code is set only when a test made the stand-in
 * answer ERR_OK (WXAPIFactory.setNextRespForTest); otherwise the sign-in is cancelled.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    /** The command type of sign-in. */
    public static final int TYPE = 1;

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }
    }

    /**
     * The real SendAuth.Resp also carries url, lang and country, and writes its fields under its
     * own bundle keys; this stub carries only code and state.
     */
    public static class Resp extends BaseResp {
        private static final String KEY_CODE = "wxstandin_auth_code";
        private static final String KEY_STATE = "wxstandin_auth_state";

        /** The authorisation code, which the app trades for an access token. */
        public String code;
        /** The state the request carried. */
        public String state;

        public Resp() {
        }

        public Resp(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString(KEY_CODE, code);
            bundle.putString(KEY_STATE, state);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            code = bundle.getString(KEY_CODE);
            state = bundle.getString(KEY_STATE);
        }
    }
}
