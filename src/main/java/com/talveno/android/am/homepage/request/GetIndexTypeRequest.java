/*
 * Defines the POST request that loads the home page type list: the constructor builds a map of
 * version, cityCode and BuryingPointUtil entries and passes it, the index URL and the code "IN001"
 * to TileExpertBasePostRequest. The parse override converts the response JSON into the
 * ArrayList<IndexTypeBean> that reaches the listener within BaseResponseBean.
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
import com.talveno.android.am.homepage.bean.IndexTypeBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 类:GetIndexTypeRequest <br>
 * <p/>
 * Description:获取首页类型的Request<br>
 */
public class GetIndexTypeRequest extends TileExpertBasePostRequest<ArrayList<IndexTypeBean>> {


    private static final String TAG = "GetIndexTypeRequest";


    public GetIndexTypeRequest(String version, String cityCode, Listener<BaseResponseBean<ArrayList<IndexTypeBean>>> listener) {

        // The helper must be static since it is evaluated in the super(...) argument list, before
        // the instance is usable.
        super(ConstantsNetInterface.getIndexURL(), setGetSellingProductRequestParams(version, cityCode), "IN001", listener);
        // The logged map is rebuilt by a second helper call, so getBuryingPoint(true) is queried
        // twice per request.
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getHomepageDataURL() + "参数" + setGetSellingProductRequestParams(version, cityCode));
        LogUtils.e(TAG, "transcode:IN001");
    }

    @Override
    protected ArrayList<IndexTypeBean> parse(String jsonData) throws NetroidError {

        // Without the TypeToken subclass, erasure would leave Gson no element type to build
        // IndexTypeBean objects from.
        Type type = new TypeToken<ArrayList<IndexTypeBean>>() {
        }.getType();
        ArrayList<IndexTypeBean> IndexTypeBeanArrayList = (ArrayList<IndexTypeBean>) GsonUtil.jsonToList(jsonData, type);
        LogUtils.e(TAG, "IndexTypeBeanArrayList:" + IndexTypeBeanArrayList);
        return IndexTypeBeanArrayList;
    }

    /**
     * Empty or null inputs are skipped by TextUtils.isEmpty; version "5" and cityCode "B2" give
     * {version=5, cityCode=B2} plus the BuryingPointUtil entries.
     */
    public static Map<String, String> setGetSellingProductRequestParams(String version, String cityCode) {
        Map<String, String> requestPramas = new HashMap<String, String>();
        if (!TextUtils.isEmpty(version)) {
            requestPramas.put("version", version);
        }
        if (!TextUtils.isEmpty(cityCode)) {
            requestPramas.put("cityCode", cityCode);
        }
        // Added last, so a BuryingPointUtil key equal to version or cityCode overrides the
        // caller's value.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }
}
