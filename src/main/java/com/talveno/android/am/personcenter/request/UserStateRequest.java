/*
 * Builds and parses the request for a user's review state. The constructor passes the member
 * address, a parameter map keyed by sysName and the transaction code "R0003" to
 * TileExpertBasePostRequest, which sends it and calls the listener. parse maps the reply content
 * onto a UserAuthState, which PersonMyAuthingFragment receives through its ResponseListener.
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
import com.talveno.android.am.personcenter.bean.UserAuthState;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：获取用户审核状态请求
 *
 */

public class UserStateRequest extends TileExpertBasePostRequest<UserAuthState> {

    private static final String TAG = "UserStateRequest";

    public UserStateRequest(String sysName, Listener<BaseResponseBean<UserAuthState>> listener) {
        super(ConstantsNetInterface.getMemberURL(), UserStateRequest.setUserStateRequestParams(
                 sysName), "R0003", listener);
        // The logged map comes from a second call to setUserStateRequestParams, not the map handed
        // to the base class.
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getMemberURL() + "参数" + setUserStateRequestParams( sysName));
        LogUtils.e(TAG, "transcode:" + "R0003");
    }

    @Override
    protected UserAuthState parse(String content) throws NetroidError {
        // Fields missing from the reply stay null in the result, which the fragment must allow
        // for.
        UserAuthState userAuthState = GsonUtil.jsonToBean(content, UserAuthState.class);

        return userAuthState;
    }
    /**
     * Builds a fresh map on each call: a fixed version, sysName only when it is neither null nor
     * empty, then the tracking values.
     */
    public static Map<String, String> setUserStateRequestParams(String sysName) {
        Map<String, String> requestPramas = new HashMap<>();
        requestPramas.put("version", "2.2.0");
        if (!TextUtils.isEmpty(sysName)) {
            requestPramas.put("sysName", sysName);
        }
        // Added last, so any tracking entry with the same key replaces version or sysName.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }
}
