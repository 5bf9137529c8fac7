/*
 * Builds a POST request that submits a new order to the order URL under code OR132, and parses the
 * reply into an OrderSubmitBean. The constructor passes its eighteen data arguments through the
 * static setAddOrderSubmitRequestParams, which must finish before super runs. It then logs the
 * URL, a rebuilt copy of the map and the code. Most text fields are optional and are dropped when
 * empty, while the product list, device id and IP are always put into the map.
 */
package com.talveno.android.am.ordersubmit.request;

import android.text.TextUtils;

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

public class AddOrderRequest extends TileExpertBasePostRequest<OrderSubmitBean> {
    private static final String TAG = "AddOrderRequest";

    public AddOrderRequest(String version, String userName, String shopHsid, String receiverName, String phoneNo, String receiverAddress,
                           String deliveryWay, String billFlag, String billContent, String sendDate, String couponHsid, String cityCode,
                           String payType, String bakDesc, String deviceId, String iP, String districtCode, int[] products, Listener<BaseResponseBean<OrderSubmitBean>> listener) {

        // Uses the order URL rather than the shopping URL used by the address requests; the
        // listener is typed for BaseResponseBean<OrderSubmitBean>, matching what parse returns.
        super(ConstantsNetInterface.getOrderURL(), setAddOrderSubmitRequestParams(version, userName, shopHsid, receiverName, phoneNo, receiverAddress, deliveryWay, billFlag, billContent, sendDate, couponHsid, cityCode, payType, bakDesc, deviceId, iP, districtCode, products),
                "OR132", listener);
        // Rebuilding the map for logging serializes products again and calls BuryingPointUtil a
        // second time; the logged map is not the object sent.
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getOrderURL() + "参数:" + setAddOrderSubmitRequestParams(version, userName, shopHsid, receiverName, phoneNo, receiverAddress, deliveryWay, billFlag, billContent, sendDate, couponHsid, cityCode, payType, bakDesc, deviceId, iP, districtCode, products));
        LogUtils.e(TAG, "transcode:" + "OR132");

    }

    @Override
    protected OrderSubmitBean parse(String content) throws NetroidError {
        // The raw response is logged before GsonUtil maps it, so the text is recorded first.
        Log.v(TAG, "content:" + content);
        OrderSubmitBean orderSubmitBean = GsonUtil.jsonToBean(content, OrderSubmitBean.class);
        LogUtils.e(TAG, "orderSubmitBean:" + orderSubmitBean);
        return orderSubmitBean;
    }

    private static Map<String, String> setAddOrderSubmitRequestParams(String version, String userName, String shopHsid, String receiverName, String phoneNo, String receiverAddress,
                                                                      String deliveryWay, String billFlag, String billContent, String sendDate, String couponHsid, String cityCode,
                                                                      String payType, String bakDesc, String deviceId, String iP, String districtCode, int[] products) {
        // Fields are put in a fixed order below, but HashMap iteration does not follow insertion
        // order, so that order is not kept in the map.
        Map<String, String> requestPramas = new HashMap<>();

        // Optional fields: TextUtils.isEmpty treats both null and "" as empty, so such a field is
        // left out of the request instead of being sent blank.
        if (!TextUtils.isEmpty(version))
            requestPramas.put("version", version);
        if (!TextUtils.isEmpty(userName))
            requestPramas.put("userName", userName);
        if (!TextUtils.isEmpty(shopHsid))
            requestPramas.put("shopHsid", shopHsid);
        if (!TextUtils.isEmpty(receiverName))
            requestPramas.put("receiverName", receiverName);
        if (!TextUtils.isEmpty(phoneNo))
            requestPramas.put("phoneNo", phoneNo);
        if (!TextUtils.isEmpty(receiverAddress))
            requestPramas.put("receiverAddress", receiverAddress);
        if (!TextUtils.isEmpty(deliveryWay))
            requestPramas.put("deliveryWay", deliveryWay);
        if (!TextUtils.isEmpty(billFlag))
            requestPramas.put("billFlag", billFlag);
        if (!TextUtils.isEmpty(billContent))
            requestPramas.put("billContent", billContent);
        if (!TextUtils.isEmpty(sendDate))
            requestPramas.put("sendDate", sendDate);
        if (!TextUtils.isEmpty(couponHsid))
            requestPramas.put("couponHsid", couponHsid);
        if (!TextUtils.isEmpty(cityCode))
            requestPramas.put("cityCode", cityCode);
        if (!TextUtils.isEmpty(payType))
            requestPramas.put("payType", payType);
        if (!TextUtils.isEmpty(bakDesc))
            requestPramas.put("bakDesc", bakDesc);
        if (!TextUtils.isEmpty(districtCode))
            requestPramas.put("districtCode", districtCode);
        // products is always serialized, with no emptiness check; with Gson-style output an array
        // {12, 34} becomes the text [12,34] and an empty array becomes [].
        String hsidsJson = GsonUtil.objectToJson(products);
        requestPramas.put("products", hsidsJson);
        // deviceId and iP bypass the emptiness checks, so the openUDID and logonIP keys are always
        // present, holding null or "" if that is what was passed; HashMap accepts null values.
        requestPramas.put("openUDID", deviceId);
        requestPramas.put("logonIP", iP);
        // Tracking entries are merged last and overwrite any field above that uses the same key.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }
}
