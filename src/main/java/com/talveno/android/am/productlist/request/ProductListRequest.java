/*
 * Builds a POST for a product list where the caller chooses both the endpoint URL and the
 * transcode, and turns the reply into a list of ProductListBean. The constructor builds the
 * parameter map through the static helper and passes it with the URL, transcode and listener to
 * TileExpertBasePostRequest, then logs what was sent. parse converts the response text, and the
 * listener is typed to receive that list inside BaseResponseBean.
 */
package com.talveno.android.am.productlist.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.productlist.bean.ProductListBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts to the caller's URL and transcode.
 */
public class ProductListRequest extends TileExpertBasePostRequest<ArrayList<ProductListBean>> {
    private static final String TAG = "ProductListRequest";

    /**
     * 请求商品列表.
     *
     * @param url                 请求url
     * @param constantsTranscode  transcode
     * @param version             当前版本
     * @param cityCode            城市code
     * @param naviHsid            导航ID
     * @param iSearch             搜索标示
     * @param serarchContext      搜索内容
     * @param sortPrice           价格排序
     * @param sortSellCount       销量排序
     * @param sortSymbol          过滤符号
     * @param pageNo              当前页页码
     * @param page                每页数量
     * @param isAgent             代理商标示
     * @param listener            结果回调
     */
    public ProductListRequest(String url, String constantsTranscode, String version, String cityCode, String naviHsid,
                              String iSearch, String serarchContext, String sortPrice, String sortSellCount, String sortSymbol,
                              String pageNo, String page, String isAgent,
                              Listener<BaseResponseBean<ArrayList<ProductListBean>>> listener) {
        // The parameters are computed inside the super call, before the object exists, so the
        // helper must be static.
        super(url ,
                setProductListRequestParams(version, cityCode, naviHsid, iSearch, serarchContext, sortPrice, sortSellCount, sortSymbol, pageNo, page, isAgent), constantsTranscode, listener);
        // The map is rebuilt here only for logging, so BuryingPointUtil is queried a second time
        // and the logged map is a separate instance.
        LogUtils.e(TAG, "url:" + url + "参数:" + setProductListRequestParams(version, cityCode, naviHsid, iSearch, serarchContext, sortPrice, sortSellCount, sortSymbol, pageNo, page, isAgent));
        LogUtils.e(TAG, "transcode:" + constantsTranscode);
    }


    @Override
    protected ArrayList<ProductListBean> parse(String content) throws NetroidError {
        Log.v(TAG, "content:" + content);
        // The anonymous TypeToken subclass keeps ProductListBean as the element type despite
        // erasure, so each JSON element becomes a ProductListBean.
        Type type = new TypeToken<ArrayList<ProductListBean>>() {
        }.getType();
        // A raw cast with no element check: the list holds whatever GsonUtil.jsonToList produced
        // for the given type.
        ArrayList<ProductListBean> productListBeanList = (ArrayList) GsonUtil.jsonToList(content, type);
        LogUtils.e(TAG, "productListBeanList:" + productListBeanList);
        return productListBeanList;
    }

    /**
     * Only non-empty values are added.
     */
    public static Map<String, String> setProductListRequestParams(String version, String cityCode, String naviHsid,
                                                                  String iSearch, String serarchContext, String sortPrice, String sortSellCount, String sortSymbol,
                                                                  String pageNo, String page, String isAgent) {
        Map<String, String> requestPramas = new HashMap<>();
        if(!TextUtils.isEmpty(version)) requestPramas.put("version", version);
        if(!TextUtils.isEmpty(cityCode)) requestPramas.put("cityCode", cityCode);
        if(!TextUtils.isEmpty(naviHsid)) requestPramas.put("naviHsid", naviHsid);
        if(!TextUtils.isEmpty(iSearch)) requestPramas.put("iSearch", iSearch);
        if(!TextUtils.isEmpty(serarchContext)) requestPramas.put("serarchContext", serarchContext);
        if(!TextUtils.isEmpty(sortPrice)) requestPramas.put("sortPrice", sortPrice);
        if(!TextUtils.isEmpty(sortSellCount)) requestPramas.put("sortSellCount", sortSellCount);
        if(!TextUtils.isEmpty(sortSymbol)) requestPramas.put("sortSymbol", sortSymbol);
        // For example, pageNo "3" with page null yields pageNo=3 and no page key, so the server
        // sees only the values the caller supplied.
        if(!TextUtils.isEmpty(pageNo)) requestPramas.put("pageNo", pageNo);
        if(!TextUtils.isEmpty(page)) requestPramas.put("page", page);
        // isAgent is put unconditionally, so a null or empty value still appears as a key with
        // that value.
        requestPramas.put("isAgent", isAgent);
        // Tracking entries are added after every other field, so if any key matches one above, the
        // tracking value replaces it.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }

}
