/*
 * Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk is not served by any registry):
 * a plain stand-in for sign-in and pay through WeChat that always answers "cancelled".
 *
 * As WeChat does, IWXAPI.sendReq answers by starting the app's own <package>.wxapi activity
 * (WXPayEntryActivity for a PayReq, WXEntryActivity for a SendAuth.Req) with the answer in the
 * intent; that activity's IWXAPI.handleIntent hands it to onResp. The answer is
 * BaseResp.ErrCode.ERR_USER_CANCEL: nothing is paid and nobody is signed in.
 *
 * Test hook: setNextRespForTest(errCode, authCode) makes the next sendReq answer errCode instead
 * (ERR_OK for "paid" / "signed in"), with authCode as SendAuth.Resp.code. Only a test calls it;
 * the app never does.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

    /** The answer of one request. */
    static final class Answer {
        final int errCode;
        final String authCode;

        Answer(int errCode, String authCode) {
            this.errCode = errCode;
            this.authCode = authCode;
        }
    }

    private static Answer sNext;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * appId and checkSignature are ignored here; the real factory keeps appId for registerApp and,
     * when checkSignature is true, verifies the installed WeChat's signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApiStandIn(context);
    }

    /** For tests only: the next sendReq answers errCode (and authCode for a sign-in). */
    public static synchronized void setNextRespForTest(int errCode, String authCode) {
        sNext = new Answer(errCode, authCode);
    }

    /** The answer for the next request: cancelled unless a test set another. */
    static synchronized Answer takeNextAnswer() {
        Answer answer = sNext != null ? sNext : new Answer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        sNext = null;
        return answer;
    }
}
