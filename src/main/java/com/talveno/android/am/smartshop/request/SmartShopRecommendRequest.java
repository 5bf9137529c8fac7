/*
 * Posts to the smart-shop URL with only the version, city and burying-point parameters. The
 * transcode given to the constructor picks which list comes back, and parse turns the answer body
 * into a list of SpuOrSkuBean rows for the listener.
 */
package com.talveno.android.am.smartshop.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.smartshop.bean.SpuOrSkuBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 智能选购推荐清单：the products the smart shop recommends for a city, as SPU rows or chosen SKU
 * rows (SpuOrSkuBean). Sent to the smart-shop URL, where ZN002 removes a row again; the first
 * commit names no transcode for the list, so it is ZN001, the one before ZN002. With ZN003, the one
 * after, it asks for the products (SPU rows) that SmartShopSPUListFragment offers to add.
 */
public class SmartShopRecommendRequest extends TileExpertBasePostRequest<ArrayList<SpuOrSkuBean>> {

    private static final String TAG = "SmartShopRecommendRequest";

    public SmartShopRecommendRequest(String cityCode, Listener<BaseResponseBean<ArrayList<SpuOrSkuBean>>> listener) {
        // The one-argument form asks for the recommendation list, ZN001.
        this("ZN001", cityCode, listener);
    }

    public SmartShopRecommendRequest(String transcode, String cityCode, Listener<BaseResponseBean<ArrayList<SpuOrSkuBean>>> listener) {
        // The params come from a static method because they are needed inside the super(...) call.
        super(ConstantsNetInterface.getSmartShopURL(), setSmartShopRecommendParams(cityCode), transcode, listener);
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getSmartShopURL() + "参数:" + setSmartShopRecommendParams(cityCode));
        LogUtils.e(TAG, "transcode:" + transcode);
    }

    @Override
    protected ArrayList<SpuOrSkuBean> parse(String content) throws NetroidError {
        // The anonymous TypeToken subclass keeps the element type, which ArrayList.class would
        // lose through erasure. Without it, Gson would not build SpuOrSkuBean items.
        Type type = new TypeToken<ArrayList<SpuOrSkuBean>>() {
        }.getType();
        ArrayList<SpuOrSkuBean> list = (ArrayList<SpuOrSkuBean>) GsonUtil.jsonToList(content, type);
        LogUtils.e(TAG, "list:" + list);
        return list;
    }

    public static Map<String, String> setSmartShopRecommendParams(String cityCode) {
        Map<String, String> requestPramas = new HashMap<String, String>();
        requestPramas.put("version", "2.2.0");
        // A null or empty city code leaves the key out, so the server receives no city at all.
        if (!TextUtils.isEmpty(cityCode)) {
            requestPramas.put("cityCode", cityCode);
        }
        // These are added last, so a burying-point key named version or cityCode would replace the
        // value set above.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }
}
