/*
 * Asks the order endpoint for a WeChat Pay order's status under transcode "WO004", the same URL
 * and code the Alipay result report uses. The body carries only orderCode and resultStatus plus
 * tracking parameters, with no version or payType. By contrast, RechargeWeixinPayResultRequest
 * also sends payType and result.
 */
package com.talveno.android.am.wallet.request;

import android.text.TextUtils;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.pay.weixin.bean.WeixinResultBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付-获取服务器上订单支付状态:
 */
public class RechagreWeixinPayResultRequest extends TileExpertBasePostRequest<WeixinResultBean> {

    private static final String TAG = "WeixinPayResultRequest";

    public RechagreWeixinPayResultRequest(String orderCode, String resultStatus,
                                          Listener<BaseResponseBean<WeixinResultBean>> listener) {
        super(ConstantsNetInterface.getOrderURL(), setOrderDetailRequestParams(orderCode, resultStatus),
                "WO004", listener);
        LogUtils.e("url:", ConstantsNetInterface.getOrderURL());
        LogUtils.e("transcode:", "WO004");
    }

    @Override
    protected WeixinResultBean parse(String content) throws NetroidError {
            // The cast is needed because jsonToBean returns Object. A null bean makes the toString
            // in the log call throw a NullPointerException.
            WeixinResultBean bean = (WeixinResultBean) GsonUtil.jsonToBean(content, WeixinResultBean.class);
            LogUtils.e("WeixinResultBean", bean.toString());
        return bean;
    }

    /**
     * Each key is added only for a non-empty value, so a call with two null arguments sends a body
     * made only of the tracking parameters.
     */
    public static Map<String, String> setOrderDetailRequestParams(String orderCode, String resultStatus) {
        Map<String, String> requestPramas = new HashMap<String, String>();
        if (!TextUtils.isEmpty(orderCode)) {
            requestPramas.put("orderCode", orderCode);
        }
        if (!TextUtils.isEmpty(resultStatus)) {
            requestPramas.put("resultStatus",resultStatus );
        }
        LogUtils.e("paramers" + requestPramas);
        // Merged last, so a tracking key named orderCode or resultStatus would replace the value
        // set above.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }
}
