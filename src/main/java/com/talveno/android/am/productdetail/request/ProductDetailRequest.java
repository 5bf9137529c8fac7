/*
 * Requests the detail of one package and parses the reply into a single ProductDetailBean. The
 * constructor posts to the homepage data URL with transaction code PL006. Its parameter map starts
 * from a default version and then adds the item id, city code, caller version and pl value, each
 * only when non-empty.
 */
package com.talveno.android.am.productdetail.request;

import android.text.TextUtils;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.productdetail.bean.ProductDetailBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：套餐详情请求
 */
public class ProductDetailRequest extends TileExpertBasePostRequest<ProductDetailBean> {
    private static final String TAG="ProductDetailRequest";

    public ProductDetailRequest(String cityCode, String hsid, String version,
                                String pl, Listener<BaseResponseBean<ProductDetailBean>> listener) {

        super(ConstantsNetInterface.getHomepageDataURL(), setProductDetailRequestParams(cityCode,hsid,version,pl),"PL006", listener);

        // The logged map is produced by another builder call, separate from the one sent.
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getHomepageDataURL()+"参数:"+setProductDetailRequestParams(cityCode,hsid,version,pl));
        LogUtils.e(TAG, "transcode:PL006");
    }

    @Override
    protected ProductDetailBean parse(String content) throws NetroidError {
        // The body is read as a single object by class, logged, and returned to the base request
        // unchanged.
        ProductDetailBean  productDetailBean=(ProductDetailBean) GsonUtil.jsonToBean(content, ProductDetailBean.class);
        LogUtils.e(TAG,"productDetailBean:"+ productDetailBean);
        return productDetailBean;
    }

    public static Map<String, String> setProductDetailRequestParams(String cityCode,String hsid,String version, String pl) {

        Map<String, String> requestPramas = new HashMap<String, String>();
        // This default version is kept only when the version argument is null or empty.
        requestPramas.put("version", "2.2.0");

        if (!TextUtils.isEmpty(hsid)){
            requestPramas.put("hsid", hsid);
        }
        if (!TextUtils.isEmpty(cityCode)) {
            requestPramas.put("cityCode", cityCode);
        }
        // Overrides the default: version "3.1.0" replaces "2.2.0", while null or "" leaves "2.2.0"
        // in place.
        if (!TextUtils.isEmpty(version)) {
            requestPramas.put("version", version);
        }
         // pl is sent under its own key only when non-empty.
         if (!TextUtils.isEmpty(pl)) {
             requestPramas.put("PLOO6", pl);
         }
        // These entries are merged last, so any same-named BuryingPointUtil entry replaces the
        // values set above.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }
}
