/*
 * Sends a POST to the order URL with transaction code "OR904" for one order code. Gson maps the
 * response JSON into an OrderDetailBean, which the listener receives. The parameters come from the
 * static helper, which is called again only to build the log line.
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
import com.talveno.android.am.order.bean.OrderDetailBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * <订单详情></>
 */
public class OrderDetailRequest extends TileExpertBasePostRequest<OrderDetailBean> {
    private final static String TAG = "OrderDetailRequest";

    public OrderDetailRequest(String orderCode,
                           Listener<BaseResponseBean<OrderDetailBean>> listener) {
        // The helper runs inside the super call because a constructor can run nothing before it.
        super(ConstantsNetInterface.getOrderURL(),setOrderDetailRequestParams(orderCode), "OR904", listener);
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getOrderURL() + "参数:" + setOrderDetailRequestParams(orderCode));
        LogUtils.e(TAG, "transcode:" + "OR904");
    }

    @Override
    protected OrderDetailBean parse(String content) throws NetroidError {

        // The whole content is mapped to the bean with no logging or checking, and the result goes
        // straight to the listener.
        OrderDetailBean orderDetailBean = GsonUtil.jsonToBean(content,OrderDetailBean.class);
        return orderDetailBean;
    }

    /**
     * Always sends the fixed "version". orderCode is added only when it is neither null nor "".
     * The BuryingPointUtil entries are added last with putAll, so they replace any key they share.
     */
    public static Map<String, String> setOrderDetailRequestParams(String orderCode) {
        Map<String, String> requestPramas = new HashMap<String, String>();
        requestPramas.put("version", "2.2.0"); //TODO  是不是应该读取

        if (!TextUtils.isEmpty(orderCode)) {
            requestPramas.put("orderCode", orderCode);
        }
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }


}
