/*
 * Requests Alipay order information from the order endpoint under transcode "WO001". The caller
 * supplies the whole parameter map, and parse maps the response to an AlipayOrderInfoBean.
 */
package com.talveno.android.am.wallet.request;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.pay.alipay.bean.AlipayOrderInfoBean;
import com.talveno.android.am.wallet.Utils.JsonUtils;

import java.util.Map;

/**
 * 获取支付宝订单信息
 */
public class RechargeGetOrderAlipayRequest extends TileExpertBasePostRequest<AlipayOrderInfoBean> {
    public RechargeGetOrderAlipayRequest(Map<String,String> requestParams,
                                         Listener<BaseResponseBean<AlipayOrderInfoBean>> listener) {
        // Unlike most requests here, no version or tracking parameters are added. The caller's map
        // must already carry everything the endpoint needs.
        super(ConstantsNetInterface.getOrderURL(), requestParams, "WO001", listener);
        LogUtils.e(ConstantsNetInterface.getOrderURL() + requestParams);
    }

    @Override
    protected AlipayOrderInfoBean parse(String orig_data) throws NetroidError {
        AlipayOrderInfoBean alipayOrderInfoBean = JsonUtils.getObject(orig_data, AlipayOrderInfoBean.class);
        return alipayOrderInfoBean;
    }
}
