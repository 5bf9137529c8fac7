/*
 * Defines the POST request for recommended products: the constructor passes the homepage data URL,
 * a map of version, mapCode and BuryingPointUtil entries, and the code "HP003" to
 * TileExpertBasePostRequest, then logs the call. The parse override converts the response JSON
 * into ArrayList<SellingProductBean>, the type the listener gets inside BaseResponseBean, while
 * GetProductRequest reads the same URL and code as HomePageProductCategoryBean.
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
import com.talveno.android.am.homepage.bean.SellingProductBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 类:GetSellingProductRequest <br>
 * <p/>
 * Description:获取推荐产品信息Request<br>
 */
public class GetSellingProductRequest extends TileExpertBasePostRequest<ArrayList<SellingProductBean>> {


    private static final String TAG = "GetSellingProductRequest";


    public GetSellingProductRequest(String version, String mapCode, Listener<BaseResponseBean<ArrayList<SellingProductBean>>> listener) {

        // The helper is static so it can be called inside super(...), before instance methods are
        // available.
        super(ConstantsNetInterface.getHomepageDataURL(), setGetSellingProductRequestParams(version, mapCode), "HP003", listener);
        // The helper runs again here, building a separate map for logging only.
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getHomepageDataURL() + "参数" + setGetSellingProductRequestParams(version, mapCode));
        LogUtils.e(TAG, "transcode:HP003");
    }

    @Override
    protected ArrayList<SellingProductBean> parse(String jsonData) throws NetroidError {

        // The TypeToken subclass records the generic element type that erasure removes, letting
        // Gson create SellingProductBean objects.
        Type type = new TypeToken<ArrayList<SellingProductBean>>() {
        }.getType();
        ArrayList<SellingProductBean> sellingProductBeanArrayList = (ArrayList<SellingProductBean>) GsonUtil.jsonToList(jsonData, type);
        LogUtils.e(TAG, "sellingProductBeanArrayList:" + sellingProductBeanArrayList);
        return sellingProductBeanArrayList;
    }

    /**
     * TextUtils.isEmpty drops null or empty arguments; mapCode "M3" with a null version gives
     * {mapCode=M3} plus the BuryingPointUtil entries.
     */
    public static Map<String, String> setGetSellingProductRequestParams(String version, String mapCode) {
        Map<String, String> requestPramas = new HashMap<String, String>();
        if (!TextUtils.isEmpty(version)) {
            requestPramas.put("version", version);
        }
        if (!TextUtils.isEmpty(mapCode)) {
            requestPramas.put("mapCode", mapCode);
        }
        // Merged last, so BuryingPointUtil entries overwrite any equal keys placed above.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }
}
