/*
 * Requests WeChat Pay order data from the order endpoint under transcode "WO001" with a
 * caller-built parameter map. parse turns the reply into a RechargeOrderWeixinPayBean.
 */
package com.talveno.android.am.wallet.request;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.wallet.Utils.JsonUtils;
import com.talveno.android.am.wallet.bean.RechargeOrderWeixinPayBean;

import java.util.Map;

public class RechargeGetOrderWeixinRequest extends TileExpertBasePostRequest<RechargeOrderWeixinPayBean> {
    public RechargeGetOrderWeixinRequest(Map<String, String> requestParams,
                                         Listener<BaseResponseBean<RechargeOrderWeixinPayBean>> listener) {
        super(ConstantsNetInterface.getOrderURL(), requestParams,
                "WO001", listener);
        LogUtils.e("url", ConstantsNetInterface.getOrderURL() + "参数" + requestParams);
        LogUtils.e("transcode", "WO001");
    }

    @Override
    protected RechargeOrderWeixinPayBean parse(String orig_data) throws NetroidError {
        RechargeOrderWeixinPayBean weixinReqsBean = JsonUtils.getObject(orig_data, RechargeOrderWeixinPayBean.class);
        // "package" is a Java keyword and cannot be a field name, so that JSON key is read
        // separately and stored through setPackageValue. The cast throws a ClassCastException if
        // the value is not a String. A null bean from getObject makes the setter call throw a
        // NullPointerException.
        Object packageValue = GsonUtil.getJsonValue(orig_data, "package");
        weixinReqsBean.setPackageValue((String) packageValue);
        return weixinReqsBean;
    }
}
