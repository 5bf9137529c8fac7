/*
 * Fetches the refund details of one order by sending a POST to the refund info URL with
 * transaction code "RF002". Gson maps the response into a RefundInfoBean for the listener. Unlike
 * the other requests here, its parameters carry a city code and no BuryingPointUtil entries, and
 * the listener comes before the city code in the constructor.
 */
package com.talveno.android.am.order.request;

import android.text.TextUtils;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.order.bean.RefundInfoBean;

import java.util.HashMap;
import java.util.Map;

/**
 * <退款详情></>
 */
public class RefundRequest extends TileExpertBasePostRequest<RefundInfoBean> {
    private final static String TAG = "RefundRequest";

    public RefundRequest(String orderCode,
                         Listener<BaseResponseBean<RefundInfoBean>> listener,String cityCode) {
        // The URL comes from getRefundInfo rather than the order or shopping URL used by the other
        // requests here.
        super(ConstantsNetInterface.getRefundInfo(), setOrderCancelRequestParams(orderCode,cityCode), "RF002",
                listener);
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getRefundInfo() + "参数:"
                + setOrderCancelRequestParams(orderCode,cityCode));
        LogUtils.e(TAG, "transcode:" + "RF002");
    }

    @Override
    protected RefundInfoBean parse(String orig_data) throws NetroidError {
        // The whole content maps to one bean, which is logged and then returned to the listener.
        RefundInfoBean productDetailBean = GsonUtil.jsonToBean(
                orig_data, RefundInfoBean.class);
        LogUtils.e(TAG, "productDetailBean:" + productDetailBean);
        return productDetailBean;
    }

    /**
     * Only "version", "cityCode" and, when non-empty, "orderCode" are sent. cityCode is put
     * without a check, so a null city code is stored as a null value under its key, which HashMap
     * allows.
     */
    public static Map<String, String> setOrderCancelRequestParams(String orderCode,String cityCode) {
        Map<String, String> requestPramas = new HashMap<String, String>();
        requestPramas.put("version", "2.2.0"); // TODO 是不是应该读取
        requestPramas.put("cityCode",cityCode);
        if (!TextUtils.isEmpty(orderCode)) {
            requestPramas.put("orderCode", orderCode);
        }
        return requestPramas;
    }



}
