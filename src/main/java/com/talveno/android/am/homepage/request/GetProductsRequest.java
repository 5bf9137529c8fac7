/*
 * Defines the POST request that loads product categories from the index endpoint: the constructor
 * sends a map of version, cityCode and BuryingPointUtil entries with the code "IF001" through
 * TileExpertBasePostRequest. The parse override yields the same
 * ArrayList<HomePageProductCategoryBean> type as GetProductRequest, which uses the homepage data
 * URL, mapCode and "HP003" instead.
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
import com.talveno.android.am.homepage.bean.HomePageProductCategoryBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 类:GetProductsRequest <br>
 * <p/>
 * Description:获取全部产品信息Request<br>
 */
public class GetProductsRequest extends TileExpertBasePostRequest<ArrayList<HomePageProductCategoryBean>> {


    private static final String TAG = "GetProductsRequest";


    public GetProductsRequest(String version, String cityCode, Listener<BaseResponseBean<ArrayList<HomePageProductCategoryBean>>> listener) {

        // The parameter helper is static because it runs within the super(...) arguments, where
        // instance methods are not allowed.
        super(ConstantsNetInterface.getIndexURL(), setGetSellingProductRequestParams(version, cityCode), "IF001", listener);
        // This log call builds its own parameter map, calling getBuryingPoint(true) once more.
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getHomepageDataURL() + "参数" + setGetSellingProductRequestParams(version, cityCode));
        LogUtils.e(TAG, "transcode:IF001");
    }

    @Override
    protected ArrayList<HomePageProductCategoryBean> parse(String jsonData) throws NetroidError {

        // The anonymous TypeToken subclass preserves ArrayList<HomePageProductCategoryBean> past
        // erasure so Gson builds typed elements.
        Type type = new TypeToken<ArrayList<HomePageProductCategoryBean>>() {
        }.getType();
        ArrayList<HomePageProductCategoryBean> productBeanArrayList = (ArrayList<HomePageProductCategoryBean>) GsonUtil.jsonToList(jsonData, type);
        LogUtils.e(TAG, "productBeanArrayList:" + productBeanArrayList);
        return productBeanArrayList;
    }

    /**
     * Keys are added only for non-empty arguments; version "4" with an empty cityCode gives
     * {version=4} plus the BuryingPointUtil entries.
     */
    public static Map<String, String> setGetSellingProductRequestParams(String version, String cityCode) {
        Map<String, String> requestPramas = new HashMap<String, String>();
        if (!TextUtils.isEmpty(version)) {
            requestPramas.put("version", version);
        }
        if (!TextUtils.isEmpty(cityCode)) {
            requestPramas.put("cityCode", cityCode);
        }
        // putAll runs last, so an equal key from BuryingPointUtil replaces version or cityCode.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }
}
