/*
 * Builds a POST request to the order URL under code OR166 that sends version and selDateType. It
 * maps the reply onto a DeliverBean, not the DeliveryDateBean used by DeliveryDateRequest. The
 * static helper builds the map before super runs, and the constructor then logs a rebuilt copy.
 */
package com.talveno.android.am.ordersubmit.request;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.ordersubmit.bean.DeliverBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 配送日期网络请求
 */
public class DeliveryDateUpdateRequest extends TileExpertBasePostRequest<DeliverBean> {
    private static final String TAG = "DeliveryDateUpdateRequest";

    public DeliveryDateUpdateRequest(String version, String selDateType, Listener<BaseResponseBean<DeliverBean>> listener) {
        super(ConstantsNetInterface.getOrderURL(), setGetDeliveryDateRequestParams(version, selDateType),
                "OR166", listener);
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getOrderURL() + "参数:" + setGetDeliveryDateRequestParams(version, selDateType));
        LogUtils.e(TAG, "transcode:" + "OR166");
    }

    @Override
    protected DeliverBean parse(String content) throws NetroidError {
        // The result type is DeliverBean; the local name refers to DeliveryDateBean, but the JSON
        // is mapped onto DeliverBean's fields.
        DeliverBean deliveryDateBean = GsonUtil.jsonToBean(content, DeliverBean.class);
        LogUtils.e(TAG, "DeliveryDateBean:" + deliveryDateBean);
        return deliveryDateBean;
    }

    /**
     * 获得配送日期请求体
     *
     * @param version
     * @param selDateType
     * @return
     */
    private static Map<String, String> setGetDeliveryDateRequestParams(String version, String selDateType) {
        Map<String, String> requestPramas = new HashMap<>();
        // Both values are put without emptiness checks, so the version and selDateType keys are
        // always present, even when null or "". DeliveryDateRequest, by contrast, drops an empty
        // version.
        requestPramas.put("version", version);
        requestPramas.put("selDateType", selDateType);
        // Tracking entries are merged last and replace either key above if they share it.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }

}
