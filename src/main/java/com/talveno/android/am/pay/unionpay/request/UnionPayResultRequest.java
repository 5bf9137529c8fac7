/*
 * Reports the result status of a UnionPay payment for an order to the order endpoint under
 * transaction code OR019 and parses the reply into a result bean. The parameter map is built by a
 * static method because the super call must come first, and the same method is public for other
 * callers.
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
import com.talveno.android.am.pay.unionpay.bean.UnionpayResult;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.util.HashMap;
import java.util.Map;

public class UnionPayResultRequest extends TileExpertBasePostRequest<UnionpayResult> {
    private static final String TAG = "UnionPayResultRequest";

    public UnionPayResultRequest(String orderCode, String status,
                                Listener<BaseResponseBean<UnionpayResult>> listener) {
        // The order URL is shared with other order requests; the transaction code selects this
        // operation.
        super(ConstantsNetInterface.getOrderURL(), setOrderDetailRequestParams(
                orderCode, status), "OR019", listener);
        Log.v(TAG, "url:" + ConstantsNetInterface.getOrderURL());
        Log.v(TAG, "transcode:" + "OR019");
    }

    @Override
    protected UnionpayResult parse(String content) throws NetroidError {
        Log.v(TAG, "content:" + content);
        // The cast trusts the helper to return a UnionpayResult for this class.
        UnionpayResult bean = (UnionpayResult) GsonUtil.jsonToBean(content, UnionpayResult.class);
        Log.v(TAG, "UnionpayResult:" + bean);
        return bean;
    }

    public static Map<String, String> setOrderDetailRequestParams(String orderCode , String status) {
        Map<String, String> requestPramas = new HashMap<String, String>();

        // A null or empty order code or status is left out rather than sent as an empty value.
        if (!TextUtils.isEmpty(orderCode)) {
            requestPramas.put("payOrderCode", orderCode);
        }

        if (!TextUtils.isEmpty(status)) {
            requestPramas.put("resultStatus", status);
        }

        Log.v(TAG, "requestPramas map:" + requestPramas);
        // These entries are merged last, so any key shared with payOrderCode or resultStatus
        // replaces it, and the log above does not show them.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }

}
