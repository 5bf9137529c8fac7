/*
 * Sends the caller's parameters to the same order URL, under the same code "OR998" as
 * PayByWalleteOrAlipayRequest, but reads the reply as a WeixinReqsBean for the listener.
 */
package com.talveno.android.am.pay.walletepay;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.pay.weixin.bean.WeixinReqsBean;
import com.talveno.android.am.wallet.Utils.JsonUtils;

import java.util.Map;

public class PayByWalleteOrWeixinRequest extends TileExpertBasePostRequest<WeixinReqsBean> {


    public PayByWalleteOrWeixinRequest(final Map<String, String> requestParams, Listener<BaseResponseBean<WeixinReqsBean>> orderListener) {
        super(ConstantsNetInterface.getOrderURL(), requestParams, "OR998", orderListener);


        LogUtils.e(ConstantsNetInterface.getOrderURL() + "参数:" + requestParams);


        LogUtils.e("transCode", "OR998");

    }

    /**
     * Maps the body with JsonUtils.getObject only. Unlike WeixinPayRequest.parse, it does no
     * separate lookup of the "package" key, so that field holds only what the mapper fills.
     */
    @Override
    protected WeixinReqsBean parse(String orig_data) throws NetroidError {
        WeixinReqsBean wxorderbean = JsonUtils.getObject(orig_data, WeixinReqsBean.class);

        return wxorderbean;
    }
}
