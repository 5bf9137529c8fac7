/*
 * Builds and parses the member centre request. The constructor passes the member-info address, a
 * parameter map and the transaction code "R1710" to TileExpertBasePostRequest, which sends it and
 * calls the listener. parse maps the reply content onto a MemberBean with GsonUtil and logs the
 * result.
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
import com.talveno.android.am.personcenter.bean.MemberBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 会员中心
 */

public class MemberRequest extends TileExpertBasePostRequest<MemberBean> {

    private static final String TAG = "MemberRequest";

    public MemberRequest(Listener<BaseResponseBean<MemberBean>> listener, String cityCode) {
        super(ConstantsNetInterface.getMemberInfo(), MemberRequest.setOrderCancelRequestParams(cityCode), "R1710", listener);
        // The logged map comes from a second call to the parameter builder, not the map handed to
        // the base class.
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getMemberInfo() + "参数:" + MemberRequest.setOrderCancelRequestParams(cityCode));
        LogUtils.e(TAG, "transcode:" + "R1710");
    }

    @Override
    protected MemberBean parse(String content) throws NetroidError {
        // The reply content is mapped field by field onto MemberBean, and the result is logged
        // before it is returned.
        MemberBean userAuthState = GsonUtil.jsonToBean(content, MemberBean.class);

        LogUtils.e(TAG, "memberBean:" + userAuthState);
        return userAuthState;
    }

    /**
     * Builds a fresh map on each call: a fixed version, cityCode only when it is neither null nor
     * empty, then the tracking values.
     */
    public static Map<String, String> setOrderCancelRequestParams(String cityCode) {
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
