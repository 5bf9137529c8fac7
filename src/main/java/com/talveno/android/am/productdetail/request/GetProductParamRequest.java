/*
 * Requests the parameter list for a product and parses it into ProductBean objects. The
 * constructor fixes the target to the navigation URL and transaction code NA001. It builds the
 * POST parameters from version, city code and SPU id, and hands them with the listener to the base
 * request. parse converts the response body into an ArrayList of ProductBean.
 */
package com.talveno.android.am.productdetail.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.homepage.bean.ProductBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：商品参数请求
 */
public class GetProductParamRequest extends TileExpertBasePostRequest<ArrayList<ProductBean>> {
    private static final String TAG = "GetProductParamRequest";

    public GetProductParamRequest(String version, String cityCode, String spuHsid,
                                  Listener<BaseResponseBean<ArrayList<ProductBean>>> listener) {

        super(ConstantsNetInterface.getNavigationURL(), setGetSellingProductRequestParams(version, cityCode, spuHsid), "NA001", listener);

        // The logged map is rebuilt by a second builder call rather than taken from the request.
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getHomepageDataURL() + "参数" + setGetSellingProductRequestParams(version, cityCode, spuHsid));
        LogUtils.e(TAG, "transcode:NA001");
    }

    @Override
    protected ArrayList<ProductBean> parse(String content) throws NetroidError {
        // The TypeToken subclass carries ArrayList<ProductBean> past erasure so
        // GsonUtil.jsonToList can build ProductBean elements; the raw ArrayList cast is unchecked.
        Type type = new TypeToken<ArrayList<ProductBean>>() {
        }.getType();
        ArrayList<ProductBean> productBeanArrayList = (ArrayList) GsonUtil.jsonToList(content, type);
        LogUtils.e(TAG, "productBeanArrayList:" + productBeanArrayList);
        return productBeanArrayList;
    }

    /**
     * Each argument is added only when it is non-empty, so null and "" are both dropped. For
     * example, (null, "110", "S9") yields only cityCode and spuHsid; the BuryingPointUtil entries
     * are then merged last and win on any shared key.
     */
    public static Map<String, String> setGetSellingProductRequestParams(String version, String cityCode, String spuHsid) {

        Map<String, String> requestPramas = new HashMap<String, String>();
        if (!TextUtils.isEmpty(version)) {
            requestPramas.put("version", version);
        }
        if (!TextUtils.isEmpty(cityCode)) {
            requestPramas.put("cityCode", cityCode);
        }
        if (!TextUtils.isEmpty(spuHsid)) {
            requestPramas.put("spuHsid", spuHsid);
        }
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }
}
