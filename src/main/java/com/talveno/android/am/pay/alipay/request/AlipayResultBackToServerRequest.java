/*
 * Reports the outcome of an Alipay payment back to the server as the "P1602" POST to the pay-type
 * endpoint, and parses the reply into AlipayResult. The static builder packs the result, the
 * result status and the order code, each only when non-empty, together with a fixed payType value,
 * the version and the tracking entries. parse maps the raw response text onto AlipayResult with
 * Gson.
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
import com.talveno.android.am.pay.alipay.bean.AlipayResult;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe:支付宝支付返回的状态
 */
public class AlipayResultBackToServerRequest extends TileExpertBasePostRequest<AlipayResult>{
    private static final String TAG = AlipayResultBackToServerRequest.class.getSimpleName();
    public AlipayResultBackToServerRequest(String result, String resultStatus,String orderCode, Listener<BaseResponseBean<AlipayResult>> listener) {
        super(ConstantsNetInterface.getPaytype(), setAlipayResultBackToServerRequestParams(result,resultStatus,orderCode), "P1602", listener);
        LogUtils.e("url:", ConstantsNetInterface.getPaytype());
        LogUtils.e("transcode:", "P1602");
    }

    @Override
    protected AlipayResult parse(String orig_data) throws NetroidError {
        // Gson maps the whole raw body onto AlipayResult, and that object is what parse returns to
        // the base request.
        AlipayResult alipayResult = GsonUtil.jsonToBean(orig_data,AlipayResult.class);
        LogUtils.e("alipayResult:", alipayResult.toString());
        return alipayResult;
    }

    /**
     * 获取OrderCode，version,获取接口所需的参数
     */
    public static Map<String, String> setAlipayResultBackToServerRequestParams(String result,String resultStatus,String orderCode) {
        // 创建Map，并返回
        Map<String, String> requestPramas = new HashMap<>();
        //封装版本号到map
        requestPramas.put("version", "2.2.0");
        // Each of the three inputs is added only when TextUtils.isEmpty is false. For example,
        // result null, resultStatus "s" and orderCode "c" give version, resultStatus, orderCode
        // and payType before the tracking entries are added.
        if (!TextUtils.isEmpty(result)) {
            requestPramas.put("result", result);
        }
        if (!TextUtils.isEmpty(resultStatus)) {
            requestPramas.put("resultStatus", resultStatus);
        }
        if (!TextUtils.isEmpty(orderCode)) {
            requestPramas.put("orderCode", orderCode);
        }
        // payType is added unconditionally with this fixed value, unlike the three caller-supplied
        // fields.
        requestPramas.put("payType", "@!@8101");

        // This log runs before the tracking entries are merged; putAll runs last and replaces any
        // same-named key set above.
        LogUtils.e("requestPramas map:", requestPramas.toString());
        //添加埋点所需参数
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }
}
