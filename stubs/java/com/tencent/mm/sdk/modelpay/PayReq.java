/*
 * Stand-in for the WeChat SDK's PayReq (com.tencent.mm.sdk is not served by any registry): the
 * pay order that the app's server prepared. The stand-in never pays it (see WXAPIFactory).
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    /** The command type of pay. */
    public static final int TYPE = 5;

    /**
     * The real PayReq also has extData and checks these fields in checkArgs.
     */
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    @Override
    public int getType() {
        return TYPE;
    }
}
