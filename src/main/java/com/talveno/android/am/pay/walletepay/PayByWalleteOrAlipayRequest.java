/*
 * Builds the POST that sends the caller's parameters to the order URL under transaction code
 * "OR998" and turns the reply body into an AlipayOrderInfoBean. The listener handed to the base
 * request is typed to receive that bean wrapped in a BaseResponseBean. The constructor only
 * forwards its arguments and logs the URL, the parameters and the code.
 */
package com.talveno.android.am.pay.walletepay;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.pay.alipay.bean.AlipayOrderInfoBean;
import com.talveno.android.am.wallet.Utils.JsonUtils;

import java.util.Map;

public class PayByWalleteOrAlipayRequest extends TileExpertBasePostRequest<AlipayOrderInfoBean> {


    public PayByWalleteOrAlipayRequest(final Map<String, String> requestParams,Listener<BaseResponseBean<AlipayOrderInfoBean>> orderListener) {
        super(ConstantsNetInterface.getOrderURL(), requestParams, "OR998" , orderListener);


        LogUtils.e(ConstantsNetInterface.getOrderURL()+"参数:"+requestParams);




        LogUtils.e("transCode","OR998");

    }

    /**
     * Returns the result of JsonUtils.getObject as it is, with no field set by hand afterwards.
     */
    @Override
    protected AlipayOrderInfoBean parse(String orig_data) throws NetroidError {
        AlipayOrderInfoBean aliorderbean = JsonUtils.getObject(orig_data, AlipayOrderInfoBean.class);

        return aliorderbean;
    }
}
