/*
 * Builds the "OR135" POST to the order endpoint that fetches Alipay order information for one
 * order code, and parses its reply. The static builder assembles the form parameters inside the
 * super call, and parse maps the raw response text onto AlipayOrderInfoBean with Gson.
 */
package com.talveno.android.am.pay.alipay.request;

import android.text.TextUtils;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.pay.alipay.bean.AlipayOrderInfoBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.util.HashMap;
import java.util.Map;

public class AlipayGetOrderInfoRequest extends TileExpertBasePostRequest<AlipayOrderInfoBean> {
    private static final String TAG = AlipayGetOrderInfoRequest.class.getSimpleName();

    public AlipayGetOrderInfoRequest(String orderCode, Listener<BaseResponseBean<AlipayOrderInfoBean>> listener) {
        // The parameter map is computed inside the super call, before the instance exists, which
        // is why the builder has to be static.
        super(ConstantsNetInterface.getOrderURL(), setAlipayGetOrderInfoRequestParams(orderCode), "OR135", listener);
        LogUtils.e("url:", ConstantsNetInterface.getOrderURL());
        LogUtils.e("transcode:", "OR135");

    }

    @Override
    protected AlipayOrderInfoBean parse(String orig_data) throws NetroidError {
        LogUtils.e("response", orig_data);
        // The raw response text is mapped straight onto AlipayOrderInfoBean by Gson, and that bean
        // is what parse hands back to the base request.
        AlipayOrderInfoBean alipayOrderInfoBean = GsonUtil.jsonToBean(orig_data, AlipayOrderInfoBean.class);
        LogUtils.e("alipayOrderInfoBean:", alipayOrderInfoBean.toString());
        return alipayOrderInfoBean;
    }


    /**
     * 获取OrderCode，version,获取接口所需的参数
     */
    public static Map<String, String> setAlipayGetOrderInfoRequestParams(String orderCode) {
        // 创建Map，并返回
        Map<String, String> requestPramas = new HashMap<>();
        //封装版本号到map
        requestPramas.put("version", "2.2.0");
        // TextUtils.isEmpty treats null and "" alike, so with no order code the map carries only
        // version and the tracking entries.
        if (!TextUtils.isEmpty(orderCode)) {
            requestPramas.put("payOrderCode", orderCode);
        }
        // This log runs before the tracking parameters are merged, so they are not shown; because
        // putAll runs last, any key the tracking map shares with the entries above overwrites
        // them.
        LogUtils.e("requestPramas map:", requestPramas.toString());
        //添加埋点所需参数
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }
}
