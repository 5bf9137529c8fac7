/*
 * Reports an Alipay payment result back to the order endpoint under transcode "WO004" once the
 * payment flow finishes. The constructor builds the body with
 * setAlipayResultBackToServerRequestParams, and parse maps the server's reply to an AlipayResult
 * for the listener.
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
import com.talveno.android.am.pay.alipay.bean.AlipayResult;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝： 支付完成后，把支付宝返回的结果返回给服务器
 */
public class RechagreAlipayResultBackToServerRequest extends TileExpertBasePostRequest<AlipayResult> {
    private static final String TAG = RechagreAlipayResultBackToServerRequest.class.getSimpleName();

    public RechagreAlipayResultBackToServerRequest(String result, String resultStatus, String orderCode, String payType,
                                                   Listener<BaseResponseBean<AlipayResult>> listener) {
        super(ConstantsNetInterface.getOrderURL(), setAlipayResultBackToServerRequestParams(result, resultStatus, orderCode,payType),
                "WO004", listener);
        LogUtils.e("url:", ConstantsNetInterface.getOrderURL());
        LogUtils.e("transcode:", "WO004");
    }

    @Override
    protected AlipayResult parse(String orig_data) throws NetroidError {
        // The Gson helper returns Object, hence the cast. If it returns null, the toString call on
        // the next line throws a NullPointerException before anything is returned.
        AlipayResult alipayResult = (AlipayResult) GsonUtil.jsonToBean(orig_data, AlipayResult.class);
        LogUtils.e("alipayResult:", alipayResult.toString());
        return alipayResult;
    }

    /**
     * version is always "2.2.0". result, resultStatus and orderCode are sent only when non-null
     * and non-empty, so an empty orderCode leaves its key out rather than sending an empty value.
     */
    public static Map<String, String> setAlipayResultBackToServerRequestParams(String result, String resultStatus, String orderCode,String payType) {
        Map<String, String> requestPramas = new HashMap<String, String>();
        requestPramas.put("version", "2.2.0");
        if (!TextUtils.isEmpty(result)) {
            requestPramas.put("result", result);
        }
        if (!TextUtils.isEmpty(resultStatus)) {
            requestPramas.put("resultStatus", resultStatus);
        }
        if (!TextUtils.isEmpty(orderCode)) {
            requestPramas.put("orderCode", orderCode);
        }
        // payType is put unconditionally, so a null payType still appears as a key with a null
        // value.
        requestPramas.put("payType", payType);
        LogUtils.e("paramers:", requestPramas.toString());
        // Tracking parameters are added last, after the log line, so they override any same-named
        // key set above and do not appear in the log.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }
}
