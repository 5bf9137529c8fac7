/*
 * Requests the SPU list for a product and parses it into SPUBean objects. The constructor posts to
 * the homepage data URL with transaction code PL003. Its map holds version "2.2.0" plus whichever
 * of hsid and SPU id are non-empty. parse logs the raw body and then converts it through a
 * TypeToken-typed list.
 */
package com.talveno.android.am.productdetail.request;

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
import com.talveno.android.am.productdetail.bean.SPUBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProductDetailSPURequest extends TileExpertBasePostRequest<ArrayList<SPUBean>> {

    /**
     * Resolves to "ProductDetailSPURequest", the simple class name, shared by the Log and LogUtils
     * calls.
     */
    private static final String TAG = ProductDetailSPURequest.class.getSimpleName();

    public ProductDetailSPURequest(String spuHsid, String hsid,
                                   Listener<BaseResponseBean<ArrayList<SPUBean>>> listener) {
        super(ConstantsNetInterface.getHomepageDataURL(),setProductDetailSPURequestParams(spuHsid,hsid), "PL003", listener);

        // Logs a map from a second builder call, not the one handed to the base request.
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getHomepageDataURL()+"参数"+setProductDetailSPURequestParams(spuHsid,hsid));
        LogUtils.e(TAG, "transcode:PL003");
    }

    @Override
    protected ArrayList<SPUBean> parse(String content) throws NetroidError {
        // Logs the raw body at verbose level before parsing, so a failed parse can be matched to
        // the text received.
        Log.v(TAG, "content:" + content);
        // The TypeToken keeps the ArrayList<SPUBean> element type through erasure for jsonToList.
        Type type = new TypeToken<ArrayList<SPUBean>>(){}.getType();
        ArrayList<SPUBean> SPUBeanList= (ArrayList) GsonUtil.jsonToList(content,  type);
        LogUtils.e(TAG,"SPUBeanList:"+SPUBeanList);
        return  SPUBeanList;
    }

    /**
     * Version is always "2.2.0", and empty or null ids are skipped. For example, ("S2", "") gives
     * only version and spuHsid, and then the BuryingPointUtil entries are merged and win any key
     * clash.
     */
    public static Map<String, String> setProductDetailSPURequestParams(String spuHsid,String hsid) {

        Map<String, String> requestPramas = new HashMap<String, String>();
        requestPramas.put("version", "2.2.0");

        if (!TextUtils.isEmpty(hsid)){
            requestPramas.put("hsid", hsid);
        }
        if (!TextUtils.isEmpty(spuHsid)) {
            requestPramas.put("spuHsid", spuHsid);
        }
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }
}
