/*
 * Posts the clear-invalid-items call to the shopping URL with only a version and an optional city.
 * No item list is sent, so the server alone decides which entries go. The static helper builds the
 * map before super() runs. parse passes the answer's data through as a String.
 */
package com.talveno.android.am.shoppingcart.request;

import android.text.TextUtils;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.constants.ConstantsTranscode;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 清空失效商品: removes every cart item that can no longer be bought (the cart list's
 * delShoppingList), transcode S2002 (购物车删除).
 * Parameters: version, cityCode. The answer's data is not used.
 */
public class DeleteInvalidRequest extends TileExpertBasePostRequest<String> {

    private static final String TAG = "DeleteInvalidRequest";

    public DeleteInvalidRequest(String cityCode, Listener<BaseResponseBean<String>> listener) {
        // The transcode is fixed here, unlike DeleteCartRequest, whose caller picks it.
        super(ConstantsNetInterface.getShoppingURL(), setDeleteInvalidParams(cityCode),
                ConstantsTranscode.S2002, listener);
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getShoppingURL() + " transcode:" + ConstantsTranscode.S2002);
    }

    public static Map<String, String> setDeleteInvalidParams(String cityCode) {
        Map<String, String> requestPramas = new HashMap<String, String>();
        requestPramas.put("version", "2.2.0");
        // The city is sent only when cityCode is neither null nor zero-length.
        if (!TextUtils.isEmpty(cityCode)) {
            requestPramas.put("cityCode", cityCode);
        }
        // The tracking parameters are merged after version and cityCode, so they override either
        // one if the keys collide.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }

    @Override
    protected String parse(String content) throws NetroidError {
        // Returns the content untouched; nothing is parsed.
        return content;
    }
}
