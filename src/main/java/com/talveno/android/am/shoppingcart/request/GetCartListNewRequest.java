/*
 * Loads the user's cart for a city from the shopping URL and parses it into one
 * ShoppingCartItemNewBean. The caller supplies the version and the transcode. Empty version or
 * city values are dropped from the parameters. parse logs the whole answer and then maps it to the
 * bean that the listener receives.
 */
package com.talveno.android.am.shoppingcart.request;

import android.text.TextUtils;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.shoppingcart.bean.ShoppingCartItemNewBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 购物车商品列表: the logged-in user's cart in a city, under the caller's transcode (S1904).
 * Parameters: version, cityCode. Answer: {shoppingList: [SkuBean], delShoppingList: [SkuBean]}
 * (buyable items, then the items that can no longer be bought).
 */
public class GetCartListNewRequest extends TileExpertBasePostRequest<ShoppingCartItemNewBean> {

    private static final String TAG = "GetCartListNewRequest";

    public GetCartListNewRequest(String version, String transcode, String cityCode,
                                 Listener<BaseResponseBean<ShoppingCartItemNewBean>> listener) {
        // Parameters are built by a static method because super() has to be the first statement.
        super(ConstantsNetInterface.getShoppingURL(), setGetCartListParams(version, cityCode), transcode, listener);
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getShoppingURL() + " transcode:" + transcode);
    }

    public static Map<String, String> setGetCartListParams(String version, String cityCode) {
        Map<String, String> requestPramas = new HashMap<String, String>();
        // version and cityCode are each sent only when non-empty. Unlike the write requests, no
        // version is filled in when the caller gives none.
        if (!TextUtils.isEmpty(version)) {
            requestPramas.put("version", version);
        }
        if (!TextUtils.isEmpty(cityCode)) {
            requestPramas.put("cityCode", cityCode);
        }
        // The tracking parameters go in last and win on any shared key.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }

    @Override
    protected ShoppingCartItemNewBean parse(String content) throws NetroidError {
        // Logs the full response text before parsing, which for a large cart can be a long line.
        LogUtils.e(TAG, "content:" + content);
        // A single object is expected here, not an array, so jsonToBean is used with the class
        // literal.
        return GsonUtil.jsonToBean(content, ShoppingCartItemNewBean.class);
    }
}
