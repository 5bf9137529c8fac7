/*
 * Builds a POST to the homepage data URL with transcode NS001 that asks for a page of products,
 * and turns the reply into a list of ProductListBean. The constructor builds the parameter map
 * through the static helper, passes URL, map, transcode and listener to TileExpertBasePostRequest,
 * and then logs them. parse converts the response text, and the listener is typed to receive the
 * resulting list wrapped in BaseResponseBean.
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
import com.talveno.android.am.productlist.bean.ProductListBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProductListNaviHsidRequest extends TileExpertBasePostRequest<ArrayList<ProductListBean>> {
    private static final String TAG = "ProductListRequest";

    /**
     * 以首页数据接口和交易码 NS001 请求商品列表.
     *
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
    public ProductListNaviHsidRequest(String version, String cityCode, String naviHsid,
                                      String iSearch, String serarchContext, String sortPrice, String sortSellCount, String sortSymbol,
                                      String pageNo, String page, String isAgent,
                                      Listener<BaseResponseBean<ArrayList<ProductListBean>>> listener) {
        // The map is built inside the super call, before the instance exists, which is why
        // setProductListRequestParams has to be static.
        super(ConstantsNetInterface.getHomepageDataURL() ,
                setProductListRequestParams(version, cityCode, naviHsid, iSearch, serarchContext, sortPrice, sortSellCount, sortSymbol, pageNo, page, isAgent), "NS001", listener);
        // Builds the map a second time just for this log line, so BuryingPointUtil is called again
        // and the logged map is a different instance from the one handed to super.
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getHomepageDataURL() + "参数:" + setProductListRequestParams(version, cityCode, naviHsid, iSearch, serarchContext, sortPrice, sortSellCount, sortSymbol, pageNo, page, isAgent));
        LogUtils.e(TAG, "transcode:" + "NS001");
    }


    @Override
    protected ArrayList<ProductListBean> parse(String content) throws NetroidError {
        Log.v(TAG, "content:" + content);
        // The anonymous TypeToken subclass keeps the generic element type that erasure would drop,
        // so Gson can read each JSON element as a ProductListBean instead of a generic map.
        Type type = new TypeToken<ArrayList<ProductListBean>>() {
        }.getType();
        // A raw ArrayList cast: the compiler does not check element types here, so the list holds
        // whatever GsonUtil.jsonToList built for the given type.
        ArrayList<ProductListBean> productListBeanList = (ArrayList) GsonUtil.jsonToList(content, type);
        LogUtils.e(TAG, "productListBeanList:" + productListBeanList);
        return productListBeanList;
    }

    /**
     * Each optional value goes in only when TextUtils.isEmpty rejects it as neither null nor "".
     * For example, pageNo "2" with page "" sends pageNo=2 and no page key. isAgent is always put,
     * even when null or empty.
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
        if(!TextUtils.isEmpty(pageNo)) requestPramas.put("pageNo", pageNo);
        if(!TextUtils.isEmpty(page)) requestPramas.put("page", page);
        requestPramas.put("isAgent", isAgent);
        // The tracking entries are merged last, so if any key matches one set above, the tracking
        // value replaces it.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }

}
