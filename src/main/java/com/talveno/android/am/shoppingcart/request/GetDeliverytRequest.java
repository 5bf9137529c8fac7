/*
 * Asks the shopping URL for the delivery options of a set of cart items and parses the answer into
 * a list of CartItemDeliveryBean. The caller passes version, city and the hsids as a ready JSON
 * array string. A static helper puts these into the form map before super() runs. The fixed
 * transcode is given to the base request, which calls parse with the answer's data and hands the
 * list to the listener.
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
import com.talveno.android.am.shoppingcart.bean.CartItemDeliveryBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 配送方式: the delivery ways (@!@7002 downstairs, @!@7003 to the door) for the checkout's items,
 * with their fees. No ConstantsTranscode comment names this operation; it takes S1705, an unused
 * code of the shopping URL.
 * Parameters: version, cityCode, hsids = JSON array of the cart item hsids, ["11","12"].
 * Answer: [{deliveryWay, desc, freight, allArea, truckageDesc, truckageFreight}, ...].
 */
public class GetDeliverytRequest extends TileExpertBasePostRequest<ArrayList<CartItemDeliveryBean>> {

    private static final String TAG = "GetDeliverytRequest";

    public GetDeliverytRequest(String version, String cityCode, String hsids,
                               Listener<BaseResponseBean<ArrayList<CartItemDeliveryBean>>> listener) {
        // The parameter map must exist before super() is called, so it comes from the static
        // helper rather than from instance code.
        super(ConstantsNetInterface.getShoppingURL(), setGetDeliveryParams(version, cityCode, hsids),
                ConstantsTranscode.S1705, listener);
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getShoppingURL() + " transcode:" + ConstantsTranscode.S1705);
    }

    public static Map<String, String> setGetDeliveryParams(String version, String cityCode, String hsids) {
        Map<String, String> requestPramas = new HashMap<String, String>();
        // version and cityCode are optional and are left out when null or zero-length.
        if (!TextUtils.isEmpty(version)) {
            requestPramas.put("version", version);
        }
        if (!TextUtils.isEmpty(cityCode)) {
            requestPramas.put("cityCode", cityCode);
        }
        // hsids is always put, even when null, because the delivery answer depends on which items
        // are chosen. For example, for items 11 and 12 the caller passes ["11","12"].
        requestPramas.put("hsids", hsids);
        // The tracking parameters are merged last and replace any earlier key of the same name.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }

    @Override
    protected ArrayList<CartItemDeliveryBean> parse(String content) throws NetroidError {
        // TypeToken keeps the element type CartItemDeliveryBean at runtime. Without it, erasure
        // would leave Gson unable to build typed list items.
        Type type = new TypeToken<ArrayList<CartItemDeliveryBean>>() {
        }.getType();
        return GsonUtil.jsonToList(content, type);
    }
}
