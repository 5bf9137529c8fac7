/*
 * Builds a POST request that adds a delivery address, and maps the reply onto an AddressBean. The
 * constructor assembles a parameter map from the receiver and district fields. It hands that map
 * to TileExpertBasePostRequest together with the shopping URL, the code S0009 and a listener. The
 * response text comes back through parse, which maps it with GsonUtil. setAddAddressRequestParams
 * is static so that it can run inside the super call, before any instance state exists.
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
import com.talveno.android.am.ordersubmit.bean.AddressBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加地址网络请求
 */
public class AddAddressRequest extends TileExpertBasePostRequest<AddressBean> {
    /**
     * Log tag for both the LogUtils and Log calls below; its text differs from the class name, so
     * log output for this request appears under this string.
     */
    private static final String TAG = "AddAddressBean";

    public AddAddressRequest(String version, String receiverName, String phoneNo, String cityName, String isDefault,
                             String receiverAddress, String districtCode, String districtName, Listener<BaseResponseBean<AddressBean>> listener) {
        // Java requires super to be the first statement, so the map can only come from a static
        // helper here; its arguments follow the constructor's own order.
        super(ConstantsNetInterface.getShoppingURL(), setAddAddressRequestParams(version, receiverName, phoneNo, cityName, isDefault, receiverAddress, districtCode, districtName),
                "S0009", listener);
        // Calls the helper a second time only to print the map, so the logged map is a separate
        // object from the one passed to super.
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getShoppingURL() + "参数:" + setAddAddressRequestParams(version, receiverName, phoneNo, cityName, isDefault, receiverAddress, districtCode, districtName));
        LogUtils.e(TAG, "transcode:" + "S0009");
    }

    @Override
    protected AddressBean parse(String content) throws NetroidError {
        // The raw response is logged before conversion, so the text reaches the log before any
        // mapping is attempted.
        Log.v(TAG, "content:" + content);
        AddressBean addAddressBean = GsonUtil.jsonToBean(content, AddressBean.class);
        LogUtils.e(TAG, "AddAddressBean:" + addAddressBean);
        return addAddressBean;
    }


    /**
     * 添加地址参数
     * @param version
     * @param receiverName
     * @param phoneNo
     * @param cityName
     * @param isDefault
     * @param receiverAddress
     * @param districtCode
     * @param districtName
     * @return
     */
    private static Map<String, String> setAddAddressRequestParams(String version, String receiverName, String phoneNo, String cityName, String isDefault,
                                                                  String receiverAddress, String districtCode, String districtName) {
        // Each field is added only when TextUtils.isEmpty is false, so a null or "" argument
        // leaves its key out instead of sending a blank value; " " is still sent. For example,
        // receiverName null and phoneNo "138" give a map with a phoneNo key but no receiverName
        // key.
        Map<String, String> requestPramas = new HashMap<>();
        if (!TextUtils.isEmpty(version))
            requestPramas.put("version", version);
        if (!TextUtils.isEmpty(receiverName))
            requestPramas.put("receiverName", receiverName);
        if (!TextUtils.isEmpty(phoneNo))
            requestPramas.put("phoneNo", phoneNo);
        if (!TextUtils.isEmpty(cityName))
            requestPramas.put("cityName", cityName);
        if (!TextUtils.isEmpty(districtCode))
            requestPramas.put("districtCode", districtCode);
        if (!TextUtils.isEmpty(districtName))
            requestPramas.put("districtName", districtName);
        if (!TextUtils.isEmpty(isDefault))
            requestPramas.put("isDefault", isDefault);
        if (!TextUtils.isEmpty(receiverAddress))
            requestPramas.put("receiverAddress", receiverAddress);
        // The tracking entries from BuryingPointUtil are merged last, so if one shares a key with
        // a field above, its value replaces that field.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }
}
