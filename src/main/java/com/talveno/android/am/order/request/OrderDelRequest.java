/*
 * Sends a POST to the order URL with transaction code "OR006" for one order code. The response
 * content is logged and parse returns null, so the Void listener learns only whether the call
 * succeeded. The parameter map is built once for the request and once for the log line.
 */
package com.talveno.android.am.order.request;

import android.text.TextUtils;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * <删除订单></>
 */
public class OrderDelRequest extends TileExpertBasePostRequest<Void> {
    /**
     * Taken from the class's simple name, so it follows a class rename, unlike the literal tags in
     * the sibling requests.
     */
    private final static String TAG = OrderDelRequest.class.getSimpleName();

    public OrderDelRequest(String orderCode,
                           Listener<BaseResponseBean<Void>> listener) {
        super(ConstantsNetInterface.getOrderURL(),setOrderDelRequestParams(orderCode), "OR006", listener);
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getOrderURL() + "参数:" + setOrderDelRequestParams(orderCode));
        LogUtils.e(TAG, "transcode:" + "OR006");
    }

    @Override
    protected Void parse(String orig_data) throws NetroidError {

        LogUtils.e(TAG, "content:" + orig_data);
        // Unlike the sibling Void requests, the content is logged at error level through LogUtils.
        return null;
    }

    /**
     * Always sends the fixed "version". orderCode is sent only when TextUtils.isEmpty is false, so
     * an empty code sends no orderCode key. BuryingPointUtil entries are merged last.
     */
    public static Map<String, String> setOrderDelRequestParams(String orderCode) {
        Map<String, String> requestPramas = new HashMap<String, String>();
        requestPramas.put("version", "2.2.0"); //TODO  是不是应该读取

        if (!TextUtils.isEmpty(orderCode)) {
            requestPramas.put("orderCode", orderCode);
        }
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }

}
