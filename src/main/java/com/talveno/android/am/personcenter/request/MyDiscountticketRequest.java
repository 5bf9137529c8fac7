/*
 * Builds and parses the coupon request. The constructor passes the member address, a parameter map
 * and the transaction code "R0010" to TileExpertBasePostRequest, which sends it and calls the
 * listener. parse maps the reply content onto a MyDiscountticket with GsonUtil.
 */
package com.talveno.android.am.personcenter.request;

import android.text.TextUtils;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.personcenter.bean.MyDiscountticket;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的券
 */

public class MyDiscountticketRequest extends TileExpertBasePostRequest<MyDiscountticket> {

    /**
     * Log lines from this class carry this tag as it stands.
     */
    private static final String TAG = "UserStateRequest";

    public MyDiscountticketRequest(String cityCode, Listener<BaseResponseBean<MyDiscountticket>> listener) {
        super(ConstantsNetInterface.getMemberURL(), MyDiscountticketRequest.setUserStateRequestParams(
                 cityCode), "R0010", listener);
        // The logged map comes from a second call to setUserStateRequestParams, not the map handed
        // to the base class.
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getMemberURL() + "参数" + setUserStateRequestParams( cityCode));
        LogUtils.e(TAG, "transcode:" + "R0010");
    }

    @Override
    protected MyDiscountticket parse(String content) throws NetroidError {
        MyDiscountticket userAuthState = GsonUtil.jsonToBean(content, MyDiscountticket.class);

        return userAuthState;
    }
    /**
     * Builds a fresh map on each call: a fixed version, cityCode only when it is neither null nor
     * empty, then the tracking values.
     */
    public static Map<String, String> setUserStateRequestParams(String cityCode) {
        Map<String, String> requestPramas = new HashMap<>();
        requestPramas.put("version", "2.2.0");
        if (!TextUtils.isEmpty(cityCode)) {
            requestPramas.put("cityCode", cityCode);
        }
        // Added last, so any tracking entry with the same key replaces version or cityCode.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }
}
