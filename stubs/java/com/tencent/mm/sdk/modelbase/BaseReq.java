/*
 * Stand-in for the WeChat SDK's BaseReq (com.tencent.mm.sdk is not served by any registry): the
 * common type of the requests the app sends with IWXAPI.sendReq. See WXAPIFactory for what the
 * stand-in answers.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * Has no checkArgs, transaction or openId, which the real SDK's BaseReq has.
 */
public abstract class BaseReq {

    /** The command type: 1 sign-in (SendAuth), 5 pay (PayReq). */
    public abstract int getType();
}
