/*
 * Sends a POST to the order URL with transaction code "OR137" for one order. The response body is
 * only logged and parse returns null, so the listener receives only success or failure. The
 * parameters are built by the static helper, once for the request and once more for the log.
 */
package com.talveno.android.am.order.request;

import android.text.TextUtils;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * <退单申请></>
 */
public class OrderCancelRequest extends TileExpertBasePostRequest<Void> {
    private final static String TAG = "OrderCancelRequest";

    public OrderCancelRequest(String orderCode,
                              Listener<BaseResponseBean<Void>> listener) {
        // The transaction code, not the URL, tells this call apart from the other order URL
        // requests.
        super(ConstantsNetInterface.getOrderURL(),setOrderCancelRequestParams(orderCode), "OR137", listener);
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getOrderURL() + "参数:" + setOrderCancelRequestParams(orderCode));
        LogUtils.e(TAG, "transcode:" + "OR137");
    }

    @Override
    protected Void parse(String orig_data) throws NetroidError {

        Log.v(TAG, "content:" + orig_data);
        // The content goes only to the verbose log; no bean is built.
        return null;
    }

    /**
     * The fixed "version" is always sent, orderCode only when it is neither null nor "". The
     * BuryingPointUtil entries are merged last and replace any shared key.
     */
    public static Map<String, String> setOrderCancelRequestParams(String orderCode) {
        Map<String, String> requestPramas = new HashMap<String, String>();
        requestPramas.put("version", "2.2.0"); //TODO  是不是应该读取

        if (!TextUtils.isEmpty(orderCode)) {
            requestPramas.put("orderCode", orderCode);
        }
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }

}
