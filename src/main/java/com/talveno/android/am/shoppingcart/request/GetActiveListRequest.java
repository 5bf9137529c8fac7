/*
 * Fetches the promotion list for a city from the shopping URL and turns the answer into a list of
 * ActivieItemBean. The constructor builds the parameters through a static helper and fixes the
 * transcode. The base request calls parse with the answer's data and delivers the resulting list
 * to the listener.
 */
package com.talveno.android.am.shoppingcart.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.constants.ConstantsTranscode;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.shoppingcart.bean.ActivieItemBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 活动列表: the promotions running in a city, shown on the checkout page. No ConstantsTranscode
 * comment names this operation; it takes S1704, an unused code of the shopping URL.
 * Parameters: version, cityCode. Answer: [{activityType, shortName}, ...].
 */
public class GetActiveListRequest extends TileExpertBasePostRequest<ArrayList<ActivieItemBean>> {

    private static final String TAG = "GetActiveListRequest";

    public GetActiveListRequest(String version, String cityCode,
                                Listener<BaseResponseBean<ArrayList<ActivieItemBean>>> listener) {
        super(ConstantsNetInterface.getShoppingURL(), setGetActiveListParams(version, cityCode),
                ConstantsTranscode.S1704, listener);
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getShoppingURL() + " transcode:" + ConstantsTranscode.S1704);
    }

    /**
     * Both version and cityCode are optional. Each is put only when neither null nor zero-length.
     * With both empty, only the tracking parameters are sent.
     */
    public static Map<String, String> setGetActiveListParams(String version, String cityCode) {
        Map<String, String> requestPramas = new HashMap<String, String>();
        if (!TextUtils.isEmpty(version)) {
            requestPramas.put("version", version);
        }
        if (!TextUtils.isEmpty(cityCode)) {
            requestPramas.put("cityCode", cityCode);
        }
        // Merged last, so a tracking key with the same name as version or cityCode replaces it.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }

    @Override
    protected ArrayList<ActivieItemBean> parse(String content) throws NetroidError {
        // The anonymous TypeToken subclass keeps the full generic type ArrayList<ActivieItemBean>
        // at runtime. A plain class literal would lose the element type to erasure, and the items
        // could not be built as ActivieItemBean.
        Type type = new TypeToken<ArrayList<ActivieItemBean>>() {
        }.getType();
        return GsonUtil.jsonToList(content, type);
    }
}
