/*
 * Builds a POST request to the order URL under code OR602 that carries order data, and maps the
 * reply onto OrderSubmitBean. It adds saleCode, measureDate, couponNewCode and couponNewHsid to
 * the fields used by AddOrderRequest. It also takes products as ready-made text and puts every
 * field into the map without emptiness checks, so each key is always present. As in the other
 * requests, a static helper builds the map before super runs, and the constructor logs a rebuilt
 * copy.
 */
package com.talveno.android.am.ordersubmit.request;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.ordersubmit.bean.OrderSubmitBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.util.HashMap;
import java.util.Map;

public class AddOrderUpdateRequest extends TileExpertBasePostRequest<OrderSubmitBean> {
    private static final String TAG = "AddOrderUpdateRequest";

    public AddOrderUpdateRequest(int saleCode, String version, String userName, String shopHsid, String receiverName, String phoneNo, String receiverAddress,
                                 String deliveryWay, String billFlag, String billContent, String sendDate, String measureDate, String couponHsid, String cityCode,
                                 String payType, String bakDesc, String deviceId, String iP, String districtCode, String products, String couponNewCode,
                                 String couponNewHsid, Listener<BaseResponseBean<OrderSubmitBean>> listener) {

        // The helper takes twenty-two positional arguments, many of them adjacent Strings, so
        // swapping two still compiles and silently sends values under the wrong keys.
        super(ConstantsNetInterface.getOrderURL(), setAddOrderSubmitRequestParams(saleCode, version, userName, shopHsid, receiverName, phoneNo, receiverAddress, deliveryWay,
                billFlag, billContent, sendDate, measureDate, couponHsid, cityCode, payType, bakDesc, deviceId, iP, districtCode, products, couponNewCode, couponNewHsid),
                "OR602", listener);
        // Builds the map again only for the log line, calling BuryingPointUtil once more; the
        // printed map is a separate object from the one passed to super.
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getOrderURL() + "参数:" + setAddOrderSubmitRequestParams(saleCode, version, userName, shopHsid, receiverName, phoneNo, receiverAddress, deliveryWay, billFlag, billContent, sendDate, measureDate, couponHsid, cityCode, payType, bakDesc, deviceId, iP, districtCode, products, couponNewCode, couponNewHsid));
        LogUtils.e(TAG, "transcode:" + "OR602");

    }

    @Override
    protected OrderSubmitBean parse(String content) throws NetroidError {
        // The raw response is logged before conversion, so it is recorded before GsonUtil maps it.
        Log.v(TAG, "content:" + content);
        OrderSubmitBean orderSubmitBean = GsonUtil.jsonToBean(content, OrderSubmitBean.class);
        LogUtils.e(TAG, "orderSubmitBean:" + orderSubmitBean);
        return orderSubmitBean;
    }

    private static Map<String, String> setAddOrderSubmitRequestParams(int saleCode, String version, String userName, String shopHsid, String receiverName, String phoneNo, String receiverAddress,
                                                                      String deliveryWay, String billFlag, String billContent, String sendDate, String measureDate, String couponHsid, String cityCode,
                                                                      String payType, String bakDesc, String deviceId, String iP, String districtCode, String products, String couponNewCode,
                                                                      String couponNewHsid) {
        // No field is filtered here: a null argument is stored as a null value, which HashMap
        // permits, and an empty one is stored as "", so the key exists either way.
        Map<String, String> requestPramas = new HashMap<>();

        requestPramas.put("version", version);
        // saleCode is an int turned into text by string concatenation, so 3 becomes "3" and 0
        // becomes "0", and this key never holds null.
        requestPramas.put("saleCode", saleCode + "");
        requestPramas.put("userName", userName);
        requestPramas.put("shopHsid", shopHsid);
        requestPramas.put("receiverName", receiverName);
        requestPramas.put("phoneNo", phoneNo);
        requestPramas.put("receiverAddress", receiverAddress);
        requestPramas.put("deliveryWay", deliveryWay);
        requestPramas.put("billFlag", billFlag);
        requestPramas.put("billContent", billContent);
        requestPramas.put("sendDate", sendDate);
        requestPramas.put("measureDate", measureDate);
        requestPramas.put("couponHsid", couponHsid);
        requestPramas.put("couponNewCode", couponNewCode);
        requestPramas.put("couponNewHsid", couponNewHsid);
        requestPramas.put("cityCode", cityCode);
        requestPramas.put("payType", payType);
        requestPramas.put("bakDesc", bakDesc);
        requestPramas.put("districtCode", districtCode);
        // products is stored exactly as given, so callers must pass it already serialized, whereas
        // AddOrderRequest serializes an int array itself.
        requestPramas.put("products", products);
        requestPramas.put("openUDID", deviceId);
        requestPramas.put("logonIP", iP);
        // Tracking entries are merged last, so any that share a key with a field above replace it.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }


}
