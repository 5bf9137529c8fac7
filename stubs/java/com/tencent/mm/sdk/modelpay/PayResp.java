/*
 * Stand-in for the WeChat SDK's PayResp (com.tencent.mm.sdk is not served by any registry): the
 * answer to a PayReq, type 5, as the app's WXPayEntryActivity tests. Its errCode is
 * ERR_USER_CANCEL unless a test set another (WXAPIFactory.setNextRespForTest).
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * The real PayResp also carries prepayId, returnKey and extData; this stub carries only errCode.
 */
public class PayResp extends BaseResp {

    @Override
    public int getType() {
        return PayReq.TYPE;
    }
}
