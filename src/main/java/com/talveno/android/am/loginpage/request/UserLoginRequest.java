/*
 * Performs login against the login URL in two forms. The five-argument constructor posts version,
 * optional cityCode, userName and MD5-hashed userPwd, plus the device id, the IP and the
 * burying-point entries, under transaction code "L0004". The listener-only constructor posts no
 * parameter map, under "L0002". In both cases parse maps the JSON body onto UserLoginBean, which
 * reaches the listener wrapped in BaseResponseBean.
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
import com.talveno.android.am.loginpage.bean.UserLoginBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户登录接口
 */
public class UserLoginRequest extends TileExpertBasePostRequest<UserLoginBean> {
    private static final String TAG = "UserLoginRequest";

    public UserLoginRequest(String cityCode, String deviceId, String iP, String phoneNum, String password, Listener<BaseResponseBean<UserLoginBean>> listener) {
        super(ConstantsNetInterface.getLoginURL(), setUserLoginRequestParams(cityCode, deviceId, iP, phoneNum, password), "L0004", listener);
        // The map is rebuilt just for this log line, and only its keys are printed.
        LogUtils.e("url:", ConstantsNetInterface.getLoginURL() + "参数:" + setUserLoginRequestParams(cityCode, deviceId, iP, phoneNum, password).keySet());
        LogUtils.e("transcode:", "L0004");
    }

    public UserLoginRequest(Listener<BaseResponseBean<UserLoginBean>> listener) {
        // This constructor uses the base constructor that takes no parameter map, so the request
        // carries only what the base class adds.
        super(ConstantsNetInterface.getLoginURL(), "L0002", listener);
        LogUtils.e("url:", ConstantsNetInterface.getLoginURL());
        LogUtils.e("transcode:", "L0002");
    }

    /**
     * 客戶端解析服务器返回json数据
     *
     */
    @Override
    protected UserLoginBean parse(String content) throws NetroidError {
        // The raw body is logged before mapping, so it appears in the log even when the bean comes
        // out unexpected.
        LogUtils.e("response:" + content);
        UserLoginBean userLoginBean = (UserLoginBean) GsonUtil.jsonToBean(content, UserLoginBean.class);
        return userLoginBean;
    }

    public static Map<String, String> setUserLoginRequestParams(String cityCode, String deviceId, String iP, String phoneNum, String password) {
        Map<String, String> requestPramas = new HashMap<String, String>();
        requestPramas.put("version", "2.2.0");
        if (!TextUtils.isEmpty(cityCode)) {
            requestPramas.put("cityCode", cityCode);
        }
        if (!TextUtils.isEmpty(phoneNum)) {
            requestPramas.put("userName", phoneNum);
        }
        if (!TextUtils.isEmpty(password)) {
            requestPramas.put("userPwd", MD5Util.getMd5Str(password));
        }
        // openUDID and logonIP are put unconditionally, unlike the fields above. A null deviceId
        // or iP still creates the key, with a null value.
        requestPramas.put("openUDID", deviceId);
        requestPramas.put("logonIP", iP);
        // The keys are logged before the burying-point merge, so this list shows only the login
        // fields.
        LogUtils.e("paramers"+requestPramas.keySet().toString());
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }
}
