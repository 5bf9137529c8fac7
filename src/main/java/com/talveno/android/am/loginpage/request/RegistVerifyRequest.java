/*
 * Sends the registration step that carries only the phone number. It builds a map with the
 * version, userName when present and the burying-point entries, posts it to the registration URL
 * under a transaction code chosen by the caller, and parses the reply into RegistVerifyBean. It
 * shares the URL, bean type and parse logic with the other registration requests, which differ
 * only in the fields they add and the code the caller passes.
 */
package com.talveno.android.am.loginpage.request;

import android.text.TextUtils;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.loginpage.bean.RegistVerifyBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册手机号接口
 */
public class RegistVerifyRequest extends TileExpertBasePostRequest<RegistVerifyBean> {
    private static final String TAG = "RegistVerifyRequest";

    public RegistVerifyRequest(String phoneNum, String transCode, Listener<BaseResponseBean<RegistVerifyBean>> listener) {
        super(ConstantsNetInterface.getRegistURL(), setRegistPhoneRequestParams(phoneNum), transCode, listener);
        // Unlike the finishing request, this line logs the whole map with its values. It builds
        // the map a second time to do so.
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getRegistURL() + "参数" + setRegistPhoneRequestParams(phoneNum));
        LogUtils.e(TAG, "transCode:" + transCode);
    }

    @Override
    protected RegistVerifyBean parse(String content) throws NetroidError {
        RegistVerifyBean registVerifyBean = (RegistVerifyBean) GsonUtil.jsonToBean(content, RegistVerifyBean.class);
        LogUtils.e(TAG, "registVerifyBean:" + registVerifyBean);
        return registVerifyBean;
    }

    /**
     * 设置注册手机号接口参数
     *
     * @param phoneNum 手机号
     */
    public static Map<String, String> setRegistPhoneRequestParams(String phoneNum) {
        Map<String, String> requestPramas = new HashMap<String, String>();
        requestPramas.put("version", "2.2.0");
        // A null or empty phone number leaves a map holding only the version and the burying-point
        // entries.
        if (!TextUtils.isEmpty(phoneNum)) {
            requestPramas.put("userName", phoneNum);
        }
        // These entries are merged last, so they win over any equal key set above.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }
}
