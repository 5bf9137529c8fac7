/*
 * Builds the S0004 checkout-save request. The static builder assembles the form map. The
 * constructor hands that map, the shopping URL and the transcode to TileExpertBasePostRequest.
 * parse turns the answer body into a ShoppingCartSubmitBean for the listener.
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
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.shoppingcart.bean.ShoppingCartSubmitBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存结算: saves the quantities of the selected cart items and returns what the checkout page
 * shows, transcode S0004 (结算页面).
 * Parameters: version, cityCode, shoppingList = JSON [{"hsid": "11", "buyNo": 2}, ...],
 * selHsids = the selected cart item hsids joined by "," ("11,12"). Answer: ShoppingCartSubmitBean
 * (selShoppingList, remarks, couponsNum, isSelDate, isSelMeasurDate, couponInfo).
 */
public class UpdateShoppingCartRequest extends TileExpertBasePostRequest<ShoppingCartSubmitBean> {

    private static final String TAG = "UpdateShoppingCartRequest";

    public UpdateShoppingCartRequest(String shoppingList, String selHsids, String cityCode,
                                     Listener<BaseResponseBean<ShoppingCartSubmitBean>> listener) {
        // The params come from a static method because they are needed inside the super(...) call,
        // before the instance exists.
        super(ConstantsNetInterface.getShoppingURL(), setUpdateShoppingCartParams(shoppingList, selHsids, cityCode),
                ConstantsTranscode.S0004, listener);
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getShoppingURL() + " transcode:" + ConstantsTranscode.S0004);
    }

    /**
     * Version is fixed at "2.2.0". shoppingList and selHsids go in as given, unchecked, so
     * building the JSON list and the comma-joined hsids is the caller's job. Example:
     * ("[{\"hsid\":\"11\",\"buyNo\":2}]", "11", null) gives version, shoppingList, selHsids and
     * the burying-point keys, but no cityCode.
     */
    public static Map<String, String> setUpdateShoppingCartParams(String shoppingList, String selHsids, String cityCode) {
        Map<String, String> requestPramas = new HashMap<String, String>();
        requestPramas.put("version", "2.2.0");
        requestPramas.put("shoppingList", shoppingList);
        requestPramas.put("selHsids", selHsids);
        // A null or empty city code leaves the key out rather than sending an empty value.
        if (!TextUtils.isEmpty(cityCode)) {
            requestPramas.put("cityCode", cityCode);
        }
        // These are merged last, so a burying-point key with the same name as one set above
        // replaces it.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }

    @Override
    protected ShoppingCartSubmitBean parse(String content) throws NetroidError {
        LogUtils.e(TAG, "content:" + content);
        return GsonUtil.jsonToBean(content, ShoppingCartSubmitBean.class);
    }
}
