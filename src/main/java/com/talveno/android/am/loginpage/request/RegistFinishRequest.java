/*
 * Builds the final registration POST. The phone number, the verification code and an MD5 hash of
 * the password go into a parameter map together with a version entry and the burying-point
 * entries. That map and a transaction code supplied by the caller are handed to the shared
 * post-request base class, and parse later turns the response body into a RegistVerifyBean.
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
import com.talveno.android.am.loginpage.MD5Util;
import com.talveno.android.am.loginpage.bean.RegistVerifyBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册验证接口
 */
public class RegistFinishRequest extends TileExpertBasePostRequest<RegistVerifyBean> {
    private static final String TAG = "RegistVerifyRequest";

    /**
     * The parameter map is built twice, once for the base class and once for the log line, so
     * getBuryingPoint runs twice. Only the key set is logged, so the phone number, code and
     * password hash stay out of the log.
     */
    public RegistFinishRequest(String phoneNum, String vCode, String password, String transCode, Listener<BaseResponseBean<RegistVerifyBean>> listener) {
        super(ConstantsNetInterface.getRegistURL(), setRegistPhoneRequestParams(phoneNum, vCode, password), transCode, listener);
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getRegistURL() + "参数" + setRegistPhoneRequestParams(phoneNum, vCode, password).keySet());
        LogUtils.e(TAG, "transcode:" + transCode);
    }

    @Override
    protected RegistVerifyBean parse(String content) throws NetroidError {
        // The JSON body is mapped onto RegistVerifyBean and cast to that type, and the whole bean
        // is then logged.
        RegistVerifyBean registVerifyBean = (RegistVerifyBean) GsonUtil.jsonToBean(content, RegistVerifyBean.class);
        LogUtils.e(TAG, "registVerifyBean:" + registVerifyBean);
        return registVerifyBean;
    }

    /**
     * 设置注册手机号接口参数
     *
     * @param phoneNum 手机号
     * @param vCode    验证码
     * @param password 用户密码（明文）
     */
    public static Map<String, String> setRegistPhoneRequestParams(String phoneNum, String vCode, String password) {
        Map<String, String> requestPramas = new HashMap<String, String>();
        requestPramas.put("version", "2.2.0");
        // TextUtils.isEmpty treats null and "" alike, so an empty phone number, code or password
        // leaves its key out of the map instead of sending an empty value.
        if (!TextUtils.isEmpty(phoneNum)) {
            requestPramas.put("userName", phoneNum);
        }
        if (!TextUtils.isEmpty(vCode)) {
            requestPramas.put("vcode", vCode);
        }
        if (!TextUtils.isEmpty(password)) {
            // The map only ever receives the MD5 string from MD5Util, never the plain password.
            String md5Password = MD5Util.getMd5Str(password);
            requestPramas.put("userPwd", md5Password);
        }
        // These entries are merged last, so a burying-point key equal to one set above would
        // replace that value.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }
}
