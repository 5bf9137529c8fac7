/*
 * Reports the result status of an order to the paytype URL under code "P1602" and parses the reply
 * into a WeixinResultBean. The request map is built statically inside the super(...) call from the
 * order code, the result status and a fixed payType value. Tracking fields are merged into it
 * last.
 */
package com.talveno.android.am.pay.wenxin.request;

import android.text.TextUtils;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.pay.weixin.bean.WeixinResultBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述 微信支付接口及数据解析。
 */
public class WeixinPayResultRequest extends TileExpertBasePostRequest<WeixinResultBean> {
    private static final String TAG = "WeixinPayResultRequest";

    public WeixinPayResultRequest(String orderCode ,String resultStatus,Listener<BaseResponseBean<WeixinResultBean>> orderListener){
        super(ConstantsNetInterface.getPaytype(),setOrderDetailRequestParams(orderCode , resultStatus ),"P1602",orderListener);
        Log.v(TAG, "url:" + ConstantsNetInterface.getPaytype());
        Log.v(TAG, "transcode:P1602");
    }
    @Override
    protected WeixinResultBean parse(String content) throws NetroidError {
        Log.v(TAG,"content:" + content);
        Log.v(TAG,"content:" + content);
        WeixinResultBean orderDetailBean = (WeixinResultBean) GsonUtil.jsonToBean(content, WeixinResultBean.class);
        Log.v(TAG,"orderDetailBean:" + orderDetailBean);
        return orderDetailBean;
    }
    /**
     * Each argument is added only when it is non-empty. For example, orderCode "A1" with
     * resultStatus "" gives orderCode=A1 and payType, with no resultStatus key. This request uses
     * the key orderCode, whereas WeixinPayRequest sends payOrderCode.
     */
    public static Map<String, String> setOrderDetailRequestParams(String order_code, String resultStatus) {
        Map<String, String> requestPramas = new HashMap<String,String>();
        if(!TextUtils.isEmpty(order_code)) {
            requestPramas.put("orderCode",order_code);
        }
        if(!TextUtils.isEmpty(resultStatus)){
            requestPramas.put("resultStatus",resultStatus);
        }
        requestPramas.put("payType","@!@8102");
        Log.v(TAG,"requestPramas map:" + requestPramas);
        // Merged last, so a tracking field with the same name as an earlier key replaces it.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true)); //增加埋点
        return requestPramas;
    }
}
