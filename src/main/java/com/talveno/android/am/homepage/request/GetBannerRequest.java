/*
 * Defines the POST request for banner data: the constructor passes the index URL, a map of
 * version, cityCode and BuryingPointUtil entries, and the code "IP001" to
 * TileExpertBasePostRequest, then logs the call. The parse override turns the response JSON into
 * the ArrayList<BannerBean> delivered to the listener inside BaseResponseBean.
 */
package com.talveno.android.am.homepage.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.homepage.bean.BannerBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 类:GetBannerRequest <br>
 * <p/>
 * Description:获取轮播图信息Request<br>
 */
public class GetBannerRequest extends TileExpertBasePostRequest<ArrayList<BannerBean>> {


    private static final String TAG = "GetBannerRequest";


    public GetBannerRequest(String version, String cityCode, Listener<BaseResponseBean<ArrayList<BannerBean>>> listener) {

        // This is the class's own static helper, despite its name, and it runs inside super(...)
        // where no instance method may be called yet.
        super(ConstantsNetInterface.getIndexURL(), setGetSellingProductRequestParams(version, cityCode), "IP001", listener);
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getHomepageDataURL() + "参数" + setGetSellingProductRequestParams(version, cityCode));
        LogUtils.e(TAG, "transcode:IP001");
    }

    @Override
    protected ArrayList<BannerBean> parse(String jsonData) throws NetroidError {

        // The TypeToken subclass carries ArrayList<BannerBean> to runtime so Gson knows to create
        // BannerBean elements.
        Type type = new TypeToken<ArrayList<BannerBean>>() {
        }.getType();
        ArrayList<BannerBean> BannerBeanArrayList = (ArrayList<BannerBean>) GsonUtil.jsonToList(jsonData, type);
        LogUtils.e(TAG, "BannerBeanArrayList:" + BannerBeanArrayList);
        return BannerBeanArrayList;
    }

    /**
     * Each argument is added only when TextUtils.isEmpty is false, so null or empty strings send
     * no key; cityCode "A1" with a null version yields {cityCode=A1} plus the BuryingPointUtil
     * entries.
     */
    public static Map<String, String> setGetSellingProductRequestParams(String version, String cityCode) {
        Map<String, String> requestPramas = new HashMap<String, String>();
        if (!TextUtils.isEmpty(version)) {
            requestPramas.put("version", version);
        }
        if (!TextUtils.isEmpty(cityCode)) {
            requestPramas.put("cityCode", cityCode);
        }
        // putAll runs after the two puts, so matching keys from BuryingPointUtil win.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }
}
