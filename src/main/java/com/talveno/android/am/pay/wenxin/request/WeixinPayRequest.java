/*
 * Asks the order service for the payment parameters of one order. The constructor builds the
 * request map from the order code and posts it to the order URL under code "OR012", and parse
 * turns the JSON reply into a WeixinReqsBean, reading the "package" key on its own.
 * setOrderDetailRequestParams is static because it runs inside the super(...) argument list,
 * before the instance exists.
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
import com.talveno.android.am.pay.weixin.bean.WeixinReqsBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.util.HashMap;
import java.util.Map;

public class WeixinPayRequest extends TileExpertBasePostRequest<WeixinReqsBean> {
    private static final String TAG = "WeixinPayRequest";

    public WeixinPayRequest(String orderCode ,Listener<BaseResponseBean<WeixinReqsBean>> orderListener){
        super(ConstantsNetInterface.getOrderURL(),setOrderDetailRequestParams(orderCode),"OR012",orderListener);
        Log.v(TAG,"url:" + ConstantsNetInterface.getOrderURL());
        Log.v(TAG,"transcode:OR012");
    }
    @Override
    protected WeixinReqsBean parse(String content) throws NetroidError {
        Log.v(TAG,"content:" + content);
        WeixinReqsBean orderDetailBean = (WeixinReqsBean) GsonUtil.jsonToBean(content, WeixinReqsBean.class);
        // A Java field cannot be named package, so this value is fetched by key and cast to
        // String; a value that is not a string throws ClassCastException here.
        Object packageValue = GsonUtil.getJsonValue(content, "package");
        orderDetailBean.setPackage((String) packageValue);
        Log.v(TAG,"orderDetailBean:" + orderDetailBean);
        return orderDetailBean;
    }
    public static Map<String, String> setOrderDetailRequestParams(String orderCode) {
        Map<String, String> requestPramas = new HashMap<String,String>();
        // A null or empty code adds no payOrderCode key, but the tracking fields are still added.
        if(!TextUtils.isEmpty(orderCode)) {
            requestPramas.put("payOrderCode",orderCode);
        }

        Log.v(TAG,"requestPramas map:" + requestPramas);
        // These are added after the log line, so the logged map does not show them; putAll
        // overwrites any earlier key of the same name.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true)); //增加埋点
        return requestPramas;
    }
}
