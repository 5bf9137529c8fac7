/*
 * Defines the POST request that loads product categories for the home page: the constructor passes
 * the homepage data URL, a map of version, mapCode and BuryingPointUtil entries, and the code
 * "HP003" to TileExpertBasePostRequest. The parse override reads the response as
 * ArrayList<HomePageProductCategoryBean>. GetSellingProductRequest sends the same URL and code but
 * parses SellingProductBean, and GetProductsRequest yields this same bean type from the index URL.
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
 * 类:GetProductRequest <br>
 * <p/>
 * Description:获取全部产品信息Request<br>
 */
public class GetProductRequest extends TileExpertBasePostRequest<ArrayList<HomePageProductCategoryBean>> {


    private static final String TAG = "GetProductRequest";


    public GetProductRequest(String version, String mapCode, Listener<BaseResponseBean<ArrayList<HomePageProductCategoryBean>>> listener) {

        // The static helper is required because the super(...) arguments cannot touch instance
        // members.
        super(ConstantsNetInterface.getHomepageDataURL(), setGetSellingProductRequestParams(version, mapCode), "HP003", listener);
        // A second helper call produces a fresh map for the log, separate from the one sent.
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getHomepageDataURL() + "参数" + setGetSellingProductRequestParams(version, mapCode));
        LogUtils.e(TAG, "transcode:HP003");
    }

    @Override
    protected ArrayList<HomePageProductCategoryBean> parse(String jsonData) throws NetroidError {

        // The TypeToken subclass keeps the element type at runtime so Gson fills
        // HomePageProductCategoryBean objects.
        Type type = new TypeToken<ArrayList<HomePageProductCategoryBean>>() {
        }.getType();
        ArrayList<HomePageProductCategoryBean> homePageProductCategoryBeanArrayList = (ArrayList<HomePageProductCategoryBean>) GsonUtil.jsonToList(jsonData, type);
        LogUtils.e(TAG, "homePageProductCategoryBeanArrayList:" + homePageProductCategoryBeanArrayList);
        return homePageProductCategoryBeanArrayList;
    }

    /**
     * version and mapCode are included only when non-empty; with both null the map holds just the
     * BuryingPointUtil entries.
     */
    public static Map<String, String> setGetSellingProductRequestParams(String version, String mapCode) {
        Map<String, String> requestPramas = new HashMap<String, String>();
        if (!TextUtils.isEmpty(version)) {
            requestPramas.put("version", version);
        }
        if (!TextUtils.isEmpty(mapCode)) {
            requestPramas.put("mapCode", mapCode);
        }
        // Merged after the puts, so BuryingPointUtil keys replace any equal keys set above.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }
}
