/*
 * Logs in with WeChat credentials. The openid and token go into a map with the version and the
 * burying-point entries and are posted to the same login URL as UserLoginRequest, under
 * transaction code "L0003". A listener-only constructor posts no map under "L0002", matching
 * UserLoginRequest's. Both forms parse the reply into UserLoginBean, so WeChat and password logins
 * give callers the same bean.
 */
package com.talveno.android.am.loginpage.request;

import android.text.TextUtils;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.loginpage.bean.UserLoginBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信快捷登录
 */
public class WeixinLoginRequest extends TileExpertBasePostRequest<UserLoginBean>{
    private static final String TAG = "WeixinLoginRequest";

    public WeixinLoginRequest(String openid, String token,Listener<BaseResponseBean<UserLoginBean>> listener) {
        super(ConstantsNetInterface.getLoginURL(), setUserLoginRequestParams(openid,token),"L0003", listener);
        // The map is built a second time for this log line, and only its key set is printed.
        LogUtils.e(TAG,"url:"+ConstantsNetInterface.getLoginURL()+"参数"+setUserLoginRequestParams(openid,token).keySet());
        LogUtils.e(TAG,"transcode:L0003");
    }

    public WeixinLoginRequest(Listener<BaseResponseBean<UserLoginBean>> listener) {
        // This is the same no-map "L0002" call as UserLoginRequest's listener-only constructor,
        // differing only in the log tag.
        super(ConstantsNetInterface.getLoginURL(),"L0002", listener);
        LogUtils.e(TAG,"url:"+ConstantsNetInterface.getLoginURL());
        LogUtils.e(TAG,"transcode:L0002");
    }

    /**
     * 客戶端解析服务器返回json数据
     */
    @Override
    protected UserLoginBean parse(String content) throws NetroidError {
        // Uses Log.v rather than the LogUtils.e used elsewhere in these requests, logging both the
        // raw body and the mapped bean.
        Log.v(TAG,"content:"+content);
        UserLoginBean userLoginBean= (UserLoginBean) GsonUtil.jsonToBean(content,UserLoginBean.class);
        Log.v(TAG,"registVerifyBean:"+userLoginBean);
        return userLoginBean;
    }

    public static Map<String,String> setUserLoginRequestParams(String openid, String token) {
        Map<String,String> requestPramas=new HashMap<String, String>();
        requestPramas.put("version","2.2.0");
        // A null or empty openid or token leaves its key out of the map.
        if(!TextUtils.isEmpty(openid)){
            requestPramas.put("openid",openid);
        }

        if(!TextUtils.isEmpty(token)){
            requestPramas.put("token",token);
        }
        // These entries are merged last, so they overwrite any equal key above.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }
}
