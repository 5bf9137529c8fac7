/*
 * Posts new quantities for cart items to the shopping URL. The caller encodes them as one JSON
 * array string, shoppingList, with an hsid and a buyNo per entry. This class sends that string as
 * it is, next to a fixed version and an optional city. The type parameter Void and a parse that
 * returns null mean the listener learns only whether the call succeeded.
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
 * 修改购买数量: sets the quantities of cart items, transcode S2001 (购物车增加修改; AddCartRequest
 * sends productCode under the same code instead).
 * Parameters: version, cityCode, shoppingList = JSON [{"hsid": "11", "buyNo": 2}, ...] (cart
 * item hsid and its new quantity). No data in the answer.
 */
public class ModifyProductNumRequest extends TileExpertBasePostRequest<Void> {

    private static final String TAG = "ModifyProductNumRequest";

    public ModifyProductNumRequest(String cityCode, String shoppingList, Listener<BaseResponseBean<Void>> listener) {
        // The static helper builds the map first, because nothing may run before super().
        super(ConstantsNetInterface.getShoppingURL(), setModifyProductNumParams(cityCode, shoppingList),
                ConstantsTranscode.S2001, listener);
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getShoppingURL() + " transcode:" + ConstantsTranscode.S2001);
    }

    public static Map<String, String> setModifyProductNumParams(String cityCode, String shoppingList) {
        Map<String, String> requestPramas = new HashMap<String, String>();
        requestPramas.put("version", "2.2.0");
        // The city key is left out when cityCode is null or zero-length.
        if (!TextUtils.isEmpty(cityCode)) {
            requestPramas.put("cityCode", cityCode);
        }
        // shoppingList is added unconditionally and unchecked. For example, setting item 11 to 2
        // pieces means the caller passes [{"hsid": "11", "buyNo": 2}].
        requestPramas.put("shoppingList", shoppingList);
        // The tracking map is merged last, so it overrides any key it shares with the above.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }

    @Override
    protected Void parse(String content) throws NetroidError {
        // Always returns null, so the response content is ignored and the listener's data is null.
        return null;
    }
}
