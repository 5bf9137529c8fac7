/*
 * Builds the product detail list request and parses its reply. The constructor takes the URL and
 * transaction code from the caller and passes them to the base POST request, together with a
 * parameter map built from version, city code and SPU id. parse turns the response body into an
 * ArrayList of ProductDetailBean. The parameter builder is static because it runs as a super
 * argument, before any instance state exists.
 */
package com.talveno.android.am.productdetail.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.productdetail.bean.ProductDetailBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：商品详情请求
 */
public class GetProductDetailRequest extends TileExpertBasePostRequest<ArrayList<ProductDetailBean>> {
    private static final String TAG="GetProductsRequest";

    public GetProductDetailRequest(String url,String version, String cityCode,String spuHsid,
                                   String  transCode,Listener<BaseResponseBean<ArrayList<ProductDetailBean>>> listener) {

        super(url, setGetSellingProductRequestParams(version,cityCode,spuHsid),transCode,listener);

        // The logged map comes from a second call to the builder, not from the map passed to the
        // base request.
        LogUtils.e(TAG, "url:" + url+"参数"+setGetSellingProductRequestParams(version, cityCode, spuHsid));
        LogUtils.e(TAG, "transcode:" + transCode);
    }

    @Override
    protected ArrayList<ProductDetailBean> parse(String content) throws NetroidError {
         // The anonymous TypeToken subclass keeps the element type ProductDetailBean, which
         // erasure would otherwise drop, for GsonUtil.jsonToList; the raw ArrayList cast that
         // follows is unchecked.
         Type type = new TypeToken<ArrayList<ProductDetailBean>>(){}.getType();
        ArrayList<ProductDetailBean> productBeanArrayList= (ArrayList) GsonUtil.jsonToList(content,  type);
        LogUtils.e(TAG,"productBeanArrayList:"+productBeanArrayList);
        return productBeanArrayList;
    }

    /**
     * Null and empty arguments are both left out by TextUtils.isEmpty. For example, version
     * "2.2.0", cityCode "" and spuHsid "S1" give only the keys version and spuHsid, plus the
     * BuryingPointUtil entries, which replace any same-named key because putAll runs last.
     */
    public static Map<String, String> setGetSellingProductRequestParams(String version, String cityCode,String spuHsid) {

        Map<String, String> requestPramas = new HashMap<String, String>();
        if (!TextUtils.isEmpty(version)) {
            requestPramas.put("version", version);
        }
        if (!TextUtils.isEmpty(cityCode)){
            requestPramas.put("cityCode", cityCode);
        }
        if (!TextUtils.isEmpty(spuHsid)){
            requestPramas.put("spuHsid", spuHsid);
        }
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }
}
