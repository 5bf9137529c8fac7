/*
 * Posts one add-to-cart call to the shopping URL. A static helper builds the form parameters so
 * they exist before the super constructor runs. The base request sends them under the fixed
 * transcode and hands the answer to the listener. parse returns the raw content unchanged, so the
 * listener gets the data part as a plain String.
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
 * 加入购物车: adds buyNo of the product productCode to the logged-in user's cart, transcode S2001
 * (购物车增加修改; ModifyProductNumRequest sends shoppingList under the same code instead).
 * Parameters: version, productCode, buyNo, cityCode. The answer's data is not used.
 */
public class AddCartRequest extends TileExpertBasePostRequest<String> {

    private static final String TAG = "AddCartRequest";

    public AddCartRequest(String productCode, int buyNo, String cityCode,
                          Listener<BaseResponseBean<String>> listener) {
        // Java requires super() to be the first statement. That is why the parameters come from a
        // static method rather than from instance code.
        super(ConstantsNetInterface.getShoppingURL(), setAddCartParams(productCode, buyNo, cityCode),
                ConstantsTranscode.S2001, listener);
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getShoppingURL() + " transcode:" + ConstantsTranscode.S2001);
    }

    public static Map<String, String> setAddCartParams(String productCode, int buyNo, String cityCode) {
        Map<String, String> requestPramas = new HashMap<String, String>();
        // The version is fixed here; the Get* requests instead take it from the caller.
        requestPramas.put("version", "2.2.0");
        requestPramas.put("productCode", productCode);
        // buyNo is sent as its decimal text with no range check here. For example, 3 becomes "3",
        // and 0 or a negative number is sent as it is.
        requestPramas.put("buyNo", String.valueOf(buyNo));
        // If cityCode is null or of length zero, the key is left out entirely rather than sent
        // blank.
        if (!TextUtils.isEmpty(cityCode)) {
            requestPramas.put("cityCode", cityCode);
        }
        // The tracking parameters are merged last. Any key they share with those above replaces
        // the earlier value.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }

    @Override
    protected String parse(String content) throws NetroidError {
        return content;
    }
}
