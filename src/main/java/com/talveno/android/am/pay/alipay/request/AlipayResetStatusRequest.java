/*
 * Sends the "OR139" POST to the order endpoint with one result string plus version and tracking
 * parameters. No data from the reply reaches the caller, since parse only logs the raw text and
 * returns null for the Void type.
 */
package com.talveno.android.am.pay.alipay.request;

import android.text.TextUtils;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.util.HashMap;
import java.util.Map;

public class AlipayResetStatusRequest extends TileExpertBasePostRequest<Void> {

    private static final String TAG = AlipayResetStatusRequest.class.getSimpleName();

    public AlipayResetStatusRequest(String result, Listener<BaseResponseBean<Void>> listener) {
        super(ConstantsNetInterface.getOrderURL(), setAlipayResetStatusRequestParams(result),
                "OR139", listener);
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getOrderURL());
        LogUtils.e(TAG, "transcode:" + "OR139");
    }


    @Override
    protected Void parse(String orig_data) throws NetroidError {
        LogUtils.e(TAG, "orig_data:" + orig_data);
        // Null is the only value of type Void, so nothing from the response body is handed back.
        return null;
    }

    /**
     * 获取result，version,获取接口所需的参数
     */
    public static Map<String, String> setAlipayResetStatusRequestParams(String result) {
        // 创建Map，并返回
        Map<String, String> requestPramas = new HashMap<>();
        //封装版本号到map
        requestPramas.put("version", "2.2.0");
        // A null or empty result is left out, so the map then holds only version and the tracking
        // entries.
        if (!TextUtils.isEmpty(result)) {
            requestPramas.put("result", result);
        }
        // This log runs before putAll, so the tracking entries are not shown; because they are
        // merged last, they replace any same-named key set above.
        LogUtils.e(TAG, "requestPramas map:" + requestPramas);
        //添加埋点所需参数
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }


}
