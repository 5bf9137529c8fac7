/*
 * Fetches the data needed to start a UnionPay payment for an order from the order endpoint under
 * transaction code OR017 and parses the reply into a request bean. It mirrors the result request
 * except that only the order code is sent.
 */
package com.talveno.android.am.pay.unionpay.request;

import android.text.TextUtils;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.pay.unionpay.bean.UnionpayReqsBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述:获取银联支付信息
 */
public class UnionpayRequest extends TileExpertBasePostRequest<UnionpayReqsBean> {
    private static final String TAG = "UnionpayRequest";

    public UnionpayRequest(String orderCode,
                                     Listener<BaseResponseBean<UnionpayReqsBean>> listener) {
        // The parameter map is built by a static method because the super call must come first.
        super(ConstantsNetInterface.getOrderURL(), setOrderDetailRequestParams(
                orderCode), "OR017", listener);
        Log.v(TAG, "url:" + ConstantsNetInterface.getOrderURL());
        Log.v(TAG, "transcode:" + "OR017");
    }

    @Override
    protected UnionpayReqsBean parse(String content) throws NetroidError {
        Log.v(TAG, "content:" + content);
        // The cast trusts the helper to return a UnionpayReqsBean; the local name says order
        // detail but holds the payment bean.
        UnionpayReqsBean orderDetailBean = (UnionpayReqsBean) GsonUtil.jsonToBean(content,
                UnionpayReqsBean.class);
        Log.v(TAG, "orderDetailBean:" + orderDetailBean);
        return orderDetailBean;
    }

    public static Map<String, String> setOrderDetailRequestParams(String orderCode) {
        Map<String, String> requestPramas = new HashMap<String, String>();

        // A null or empty order code is left out, so the request then carries only the extra
        // entries below.
        if (!TextUtils.isEmpty(orderCode)) {
            requestPramas.put("payOrderCode", orderCode);
        }

        Log.v(TAG, "requestPramas map:" + requestPramas);
        // Merged after logging, so the log omits these entries, and a shared payOrderCode key
        // would be replaced.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }
}
