/*
 * Sends a POST to the shopping URL with transaction code "S1901" for one order. The response body
 * is only logged and parse returns null, so the listener gets a Void result and can react only to
 * success or failure. The parameter map is built twice, once for the request and once for the log
 * line.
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
 * <再次购买></>
 */
public class BuyAgainRequest extends TileExpertBasePostRequest<Void> {
    private final static String TAG = "BuyAgainRequest";

    public BuyAgainRequest(String orderCode,
                           Listener<BaseResponseBean<Void>> listener) {
        // The parameters are built by the static helper inside the super call, since nothing can
        // run before it in a constructor.
        super(ConstantsNetInterface.getShoppingURL(),setOrderCancelRequestParams(orderCode), "S1901", listener);
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getShoppingURL() + "参数:" + setOrderCancelRequestParams(orderCode));
        LogUtils.e(TAG, "transcode:" + "S1901");
    }

    @Override
    protected Void parse(String orig_data) throws NetroidError {

        Log.v(TAG, "content:" + orig_data);
        // No data is extracted; the raw content is only written to the verbose log.
        return null;
    }

    /**
     * "version" is always fixed. orderCode is added only when TextUtils.isEmpty is false, which
     * rejects both null and "". The BuryingPointUtil entries are added last with putAll, so any
     * key they share with the earlier entries replaces it.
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
