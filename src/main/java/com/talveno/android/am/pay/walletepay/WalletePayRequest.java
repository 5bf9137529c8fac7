/*
 * Posts the caller's parameters to the paytype URL under code "P1601" and passes the reply body
 * through unparsed, so the listener receives the raw text.
 */
package com.talveno.android.am.pay.walletepay;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;

import java.util.Map;

public class WalletePayRequest extends TileExpertBasePostRequest<String> {

    public WalletePayRequest(final Map<String, String> requestParams, Listener<BaseResponseBean<String>> orderListener) {
        super(ConstantsNetInterface.getPaytype(), requestParams, "P1601", orderListener);

        LogUtils.e(ConstantsNetInterface.getPaytype() + "参数" + requestParams);

        LogUtils.e("transCode" + "P1601");
    }

    /**
     * Only logs the content and returns it unchanged; reading any of its fields is left to the
     * listener.
     */
    @Override
    protected String parse(String orig_data) throws NetroidError {
        LogUtils.e("钱包支付", orig_data);
        return orig_data;
    }
}
