/*
 * Builds a POST request to the shopping URL under code S0006 that asks for delivery dates, and
 * maps the reply onto a DeliveryDateBean. The only data parameter is version. The static helper
 * adds it when it is not empty and then merges the BuryingPointUtil tracking entries. The
 * constructor logs a rebuilt copy of the map.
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
import com.talveno.android.am.ordersubmit.bean.DeliveryDateBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 配送日期网络请求
 */
public class DeliveryDateRequest extends TileExpertBasePostRequest<DeliveryDateBean> {
    private static final String TAG = "DeliveryDateRequest";
    private static final String PATTERN = "yyyy-MM-dd";

    public DeliveryDateRequest(String version, Listener<BaseResponseBean<DeliveryDateBean>> listener) {
        super(ConstantsNetInterface.getShoppingURL(), setGetDeliveryDateRequestParams(version),
                "S0006", listener);
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getShoppingURL() + "参数:" + setGetDeliveryDateRequestParams(version));
        LogUtils.e(TAG, "transcode:" + "S0006");
    }

    @Override
    protected DeliveryDateBean parse(String content) throws NetroidError {
        // Unlike the address and order requests, the raw content is not logged before mapping;
        // only the string form of the resulting bean is logged.
        DeliveryDateBean deliveryDateBean = GsonUtil.jsonToBean(content, DeliveryDateBean.class);
        LogUtils.e(TAG, "DeliveryDateBean:" + deliveryDateBean);
        return deliveryDateBean;
    }

    /**
     * 获得配送日期请求体
     *
     * @param version
     * @return
     */
    private static Map<String, String> setGetDeliveryDateRequestParams(String version) {
        // With a null or "" version, the map holds only the tracking entries.
        Map<String, String> requestPramas = new HashMap<>();
        if (!TextUtils.isEmpty(version))
            requestPramas.put("version", version);
        // Merged last, so a tracking entry named version would replace the value put above.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }

}
