/*
 * Posts a delete of chosen cart items to the shopping URL, under whatever transcode the caller
 * passes. The caller also passes hsids already encoded as a JSON array string. This class does not
 * build or check it. The answer's data reaches the listener as the raw String returned by parse.
 */
package com.talveno.android.am.shoppingcart.request;

import android.text.TextUtils;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除购物车的商品: removes cart items, under the caller's transcode (S1402).
 * Parameters: version, cityCode, hsids = JSON array of the cart item hsids, ["11","12"]. The
 * answer's data is not used.
 */
public class DeleteCartRequest extends TileExpertBasePostRequest<String> {

    private static final String TAG = "DeleteCartRequest";

    public DeleteCartRequest(String transcode, String cityCode, String hsids,
                             Listener<BaseResponseBean<String>> listener) {
        // Parameters come from a static helper because no instance code may run before super().
        super(ConstantsNetInterface.getShoppingURL(), setDeleteCartParams(cityCode, hsids), transcode, listener);
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getShoppingURL() + " transcode:" + transcode);
    }

    public static Map<String, String> setDeleteCartParams(String cityCode, String hsids) {
        Map<String, String> requestPramas = new HashMap<String, String>();
        requestPramas.put("version", "2.2.0");
        // A null or zero-length cityCode drops the key instead of sending it blank.
        if (!TextUtils.isEmpty(cityCode)) {
            requestPramas.put("cityCode", cityCode);
        }
        // hsids is added unconditionally, even when null. For example, the caller turns the hsids
        // 11 and 12 into the text ["11","12"] before calling.
        requestPramas.put("hsids", hsids);
        // The tracking map is merged last, so on a shared key its value wins.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }

    @Override
    protected String parse(String content) throws NetroidError {
        return content;
    }
}
