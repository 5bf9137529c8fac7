/*
 * Builds a POST request to the shopping URL under code S0011 that edits the address identified by
 * hsid, and maps the reply onto AddressBean. It sends the same receiver and district fields as
 * AddAddressRequest, plus hsid. Every field, hsid included, is optional in the map: an empty one
 * is dropped, not sent as blank. A static helper builds the map before super runs, and the
 * constructor logs a rebuilt copy.
 */
package com.talveno.android.am.ordersubmit.request;

import android.text.TextUtils;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.ordersubmit.bean.AddressBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑地址网络请求
 */
public class EditAddressRequest extends TileExpertBasePostRequest<AddressBean> {
    private static final String TAG = "EditAddressRequest";

    public EditAddressRequest(String version, String hsid, String receiverName, String phoneNo, String receiverAddress, String cityName,
                              String isDefault, String districtCode, String districtName, Listener<BaseResponseBean<AddressBean>> listener) {
        // The constructor's parameter order (receiverAddress before cityName) differs from the
        // helper's (cityName, isDefault, receiverAddress), so this call reorders the arguments by
        // name; keep both lists in step when adding a field.
        super(ConstantsNetInterface.getShoppingURL(), setEditAddressRequestParams(version, hsid, receiverName, phoneNo, cityName, isDefault, receiverAddress, districtCode, districtName),
                "S0011", listener);
        // The map is built again just for logging, so the printed map is a separate object from
        // the one handed to super.
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getShoppingURL() + "参数:" + setEditAddressRequestParams(version, hsid, receiverName, phoneNo, cityName, isDefault, receiverAddress, districtCode, districtName));
        LogUtils.e(TAG, "transcode:" + "S0011");

    }


    @Override
    protected AddressBean parse(String content) throws NetroidError {
        // The reply is mapped straight onto AddressBean without logging the raw content first.
        AddressBean addressBean = GsonUtil.jsonToBean(content, AddressBean.class);
        LogUtils.e(TAG, "addressBean:" + addressBean);
        return addressBean;
    }

    /**
     * 编辑地址 参数
     *
     * @param version
     * @param hsid
     * @param receiverName
     * @param phoneNo
     * @param cityName
     * @param isDefault
     * @param receiverAddress
     * @param districtCode
     * @param districtName
     * @return
     */
    private static Map<String, String> setEditAddressRequestParams(String version, String hsid, String receiverName, String phoneNo, String cityName, String isDefault,
                                                                   String receiverAddress, String districtCode, String districtName) {
        // A null or "" value leaves its key out. For example, receiverName "" sends no
        // receiverName key at all, so an empty value cannot be sent through this map.
        Map<String, String> requestPramas = new HashMap<>();
        if (!TextUtils.isEmpty(version))
            requestPramas.put("version", version);
        // hsid is filtered like the rest; when it is empty, the request goes out with no hsid key.
        if (!TextUtils.isEmpty(hsid))
            requestPramas.put("hsid", hsid);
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
        // Tracking entries are merged last, so a shared key takes the tracking value over the
        // field put above.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }
}
