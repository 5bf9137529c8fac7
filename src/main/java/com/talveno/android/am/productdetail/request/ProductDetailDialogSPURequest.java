/*
 * Fetches the SKU and service choices shown in the cart dialog for one SKU or package and parses
 * the reply into a single SkuAndServicesBean. The constructor posts to the navigation URL with
 * transaction code NA001. Its parameter map always carries version "2.2.0" and adds the SPU id and
 * city code only when they are given.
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
import com.talveno.android.am.productdetail.bean.SkuAndServicesBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：购物车弹出页sku列表请求
 */
public class ProductDetailDialogSPURequest extends TileExpertBasePostRequest<SkuAndServicesBean> {
    private static final String TAG = "ProductDetailDialogSPURequest";
    /**
     *
     * @param spuHsid 单个sku时为该sku的hsid，套餐时为套餐的spuHsid
     * @param cityCode
     * @param listener
     */
    public ProductDetailDialogSPURequest(String spuHsid, String cityCode,
                                         Listener<BaseResponseBean<SkuAndServicesBean>> listener) {
        super(ConstantsNetInterface.getNavigationURL(),setProductDetailSPURequestParams(spuHsid,cityCode), "NA001", listener);
        // Logs a map rebuilt by a second builder call, not the instance sent with the request.
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getNavigationURL()+"参数:"+setProductDetailSPURequestParams(spuHsid,cityCode));
        LogUtils.e(TAG, "transcode:NA001");
    }

    @Override
    protected SkuAndServicesBean parse(String content) throws NetroidError {
        new TypeToken<SkuAndServicesBean>() {
        }.getType();
        // The body is read as one object by class, unlike the list requests, so no generic type is
        // needed for this conversion.
        SkuAndServicesBean skuAndServicesBean= (SkuAndServicesBean) GsonUtil.jsonToBean(content, SkuAndServicesBean.class);
        return skuAndServicesBean;
    }

    /**
     * Version is fixed at "2.2.0" with no caller override, and spuHsid and cityCode are added only
     * when non-empty. For example, ("P7", null) gives version and spuHsid; the BuryingPointUtil
     * entries go in last and replace any key they share, including version.
     */
    public static Map<String, String> setProductDetailSPURequestParams(String spuHsid, String cityCode) {
        Map<String, String> requestPramas = new HashMap<String, String>();
        requestPramas.put("version", "2.2.0");
        if (!TextUtils.isEmpty(spuHsid)) {
            requestPramas.put("spuHsid", spuHsid);
        }
        if (!TextUtils.isEmpty(cityCode)) {
            requestPramas.put("cityCode", cityCode);
        }
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }
}
