/*
 * Defines the POST request that fetches advertisement entries: the constructor builds a parameter
 * map from version, mapCode and the BuryingPointUtil entries. It hands that map, the homepage data
 * URL and the code "HP002" to TileExpertBasePostRequest. The parse override turns the response
 * JSON into the ArrayList<AdvertisementBean> that the listener receives inside BaseResponseBean.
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
import com.talveno.android.am.homepage.bean.AdvertisementBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 类:GetAdvertisementRequest <br>
 * <p/>
 * Description:获取广告信息Request<br>
 */
public class GetAdvertisementRequest extends TileExpertBasePostRequest<ArrayList<AdvertisementBean>> {


    private static final String TAG = "GetAdvertisementRequest";


    public GetAdvertisementRequest(String version, String mapCode, Listener<BaseResponseBean<ArrayList<AdvertisementBean>>> listener) {

        // The parameter helper is static because Java allows no instance method calls inside the
        // super(...) arguments.
        super(ConstantsNetInterface.getHomepageDataURL(), setGetCityListRequestParams(version, mapCode), "HP002", listener);
        // Calling the helper again builds a second map, with its own getBuryingPoint(true) result,
        // only for this log line.
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getHomepageDataURL() + "参数" + setGetCityListRequestParams(version, mapCode));
        LogUtils.e(TAG, "transcode:HP002");
    }

    @Override
    protected ArrayList<AdvertisementBean> parse(String jsonData) throws NetroidError {

        // An anonymous TypeToken subclass keeps the generic element type that erasure would drop,
        // so Gson builds AdvertisementBean objects rather than plain maps.
        Type type = new TypeToken<ArrayList<AdvertisementBean>>() {
        }.getType();
        ArrayList<AdvertisementBean> AdvertisementArrayList = (ArrayList<AdvertisementBean>) GsonUtil.jsonToList(jsonData, type);
        LogUtils.e(TAG, "advertisementBeans:" + AdvertisementArrayList);
        return AdvertisementArrayList;
    }

    /**
     * Null or empty version and mapCode are left out; for example, version "2" with a null mapCode
     * gives {version=2} plus the BuryingPointUtil entries.
     */
    public static Map<String, String> setGetCityListRequestParams(String version, String mapCode) {
        Map<String, String> requestPramas = new HashMap<String, String>();
        if (!TextUtils.isEmpty(version)) {
            requestPramas.put("version", version);
        }
        if (!TextUtils.isEmpty(mapCode)) {
            requestPramas.put("mapCode", mapCode);
        }
        // Merged last, so a BuryingPointUtil key named version or mapCode would replace the value
        // put above.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }
}
