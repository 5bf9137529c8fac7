/*
 * Asks the order endpoint for a WeChat Pay order's status under transcode "WO004". It sends
 * orderCode and resultStatus when present, plus fixed payType and result values. parse maps the
 * reply to a WeixinResultBean, and the constructor logs a second, separately built copy of the
 * parameters.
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
public class RechargeWeixinPayResultRequest extends TileExpertBasePostRequest<WeixinResultBean> {

    private static final String TAG = "WeixinPayResultRequest";

    public RechargeWeixinPayResultRequest(String orderCode, String resultStatus,
                                          Listener<BaseResponseBean<WeixinResultBean>> listener) {
        super(ConstantsNetInterface.getOrderURL(), setOrderDetailRequestParams(orderCode, resultStatus),
                "WO004", listener);
        LogUtils.e("url:", ConstantsNetInterface.getOrderURL() + " 参数:" + setOrderDetailRequestParams(orderCode, resultStatus));
        LogUtils.e("transcode:", "WO004");
    }

    @Override
    protected WeixinResultBean parse(String content) throws NetroidError {
        // jsonToBean returns Object, hence the cast. A null result makes the toString in the log
        // line throw a NullPointerException.
        WeixinResultBean bean = (WeixinResultBean) GsonUtil.jsonToBean(content, WeixinResultBean.class);
        LogUtils.e("WeixinResultBean:" + bean.toString());
        return bean;
    }

    public static Map<String, String> setOrderDetailRequestParams(String orderCode, String resultStatus) {
        Map<String, String> requestPramas = new HashMap<String, String>();
        if (!TextUtils.isEmpty(orderCode)) {
            requestPramas.put("orderCode", orderCode);
        }
        if (!TextUtils.isEmpty(resultStatus)) {
            requestPramas.put("resultStatus", resultStatus);
        }
        // payType is always "1" and result is always the empty string, so both keys are present
        // even when orderCode and resultStatus are left out. No version key is sent; with two null
        // arguments the body is just these two keys plus the tracking parameters.
        requestPramas.put("payType", "1");
        requestPramas.put("result", "");
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }
}
