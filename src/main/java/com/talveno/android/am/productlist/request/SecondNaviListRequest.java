/*
 * Builds a POST, with a caller-chosen URL and transcode, that fetches the second-level navigation
 * groups for a product list and parses the reply into SecondNavi objects. Each SecondNavi carries
 * its own product list. The constructor builds the parameter map through the static helper and
 * passes it with URL, transcode and listener to TileExpertBasePostRequest, then logs it. parse
 * turns the response text into the list that the listener receives inside BaseResponseBean.
 */
package com.talveno.android.am.productlist.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.productlist.bean.SecondNavi;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商品列表中获取2级导航
 */
public class SecondNaviListRequest extends TileExpertBasePostRequest<ArrayList<SecondNavi>> {

    private static final String TAG = "ProductListRequest";

    /**
     * 请求2级导航列表. pageNo 和 page 不会放入请求参数.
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
    public SecondNaviListRequest(String url, String constantsTranscode, String version, String cityCode, String naviHsid,
                              String iSearch, String serarchContext, String sortPrice, String sortSellCount, String sortSymbol,
                              String pageNo, String page, String isAgent,
                              Listener<BaseResponseBean<ArrayList<SecondNavi>>> listener) {
        // The map is built within the super call, before the instance exists, so the helper is
        // static.
        super(url ,
                setProductListRequestParams(version, cityCode, naviHsid, iSearch, serarchContext, sortPrice, sortSellCount, sortSymbol, pageNo, page, isAgent), constantsTranscode, listener);
        // The logged URL is the homepage data URL constant rather than the url argument, and the
        // map is rebuilt for this line, which calls BuryingPointUtil again.
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getHomepageDataURL() + "参数:" + setProductListRequestParams(version, cityCode, naviHsid, iSearch, serarchContext, sortPrice, sortSellCount, sortSymbol, pageNo, page, isAgent));
        LogUtils.e(TAG, "transcode:" + constantsTranscode);
    }


    @Override
    protected ArrayList<SecondNavi> parse(String content) throws NetroidError {
        Log.v(TAG, "content:" + content);
        // The anonymous TypeToken subclass keeps SecondNavi as the element type despite erasure,
        // so each JSON element, including its nested product list, is read as a SecondNavi.
        Type type = new TypeToken<ArrayList<SecondNavi>>() {
        }.getType();
        // A raw cast with no element check: the list holds whatever GsonUtil.jsonToList built for
        // the given type.
        ArrayList<SecondNavi> productListBeanList = (ArrayList) GsonUtil.jsonToList(content, type);
        LogUtils.e(TAG, "productListBeanList:" + productListBeanList);
        return productListBeanList;
    }

    /**
     * The signature takes the same eleven arguments as the product-list request. Optional values
     * are added only when non-null and non-empty, so a sortPrice of "" sends no sortPrice key.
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
        // isAgent is always put, even when null or empty.
        requestPramas.put("isAgent", isAgent);
        // Tracking entries are merged last, so if any key matches an earlier field, the tracking
        // value replaces it.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }

}
