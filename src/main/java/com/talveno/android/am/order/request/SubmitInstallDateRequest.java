/*
 * Sends a POST under transaction code "OR168" to the order URL to submit an install date for an
 * order, and turns the JSON reply into an InstallDateBean. The constructor builds the parameters
 * with setParams and hands them, with the listener, to TileExpertBasePostRequest. It then logs a
 * second map built by the same method. parse converts the reply text into the bean with GsonUtil.
 */
package com.talveno.android.am.order.request;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.core.utils.StringUtils;
import com.talveno.android.am.order.bean.InstallDateBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.util.HashMap;
import java.util.Map;

public class SubmitInstallDateRequest extends TileExpertBasePostRequest<InstallDateBean> {

    private static final String TAG = SubmitInstallDateRequest.class.getSimpleName();

    public SubmitInstallDateRequest(String version,String cityCode,String orderCode,long installDate, Listener<BaseResponseBean<InstallDateBean>> responseListener) {
        super(ConstantsNetInterface.getOrderURL(), setParams(version, cityCode, orderCode, installDate), "OR168", responseListener);
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getShoppingURL() + "参数:"
                + setParams(version,cityCode,orderCode,installDate));
        LogUtils.e(TAG, "transcode:OR168");
    }

    @Override
    protected InstallDateBean parse(String json) throws NetroidError {
        InstallDateBean installDateBean = GsonUtil.jsonToBean(json, InstallDateBean.class);
        LogUtils.e(TAG, "DeliveryDateBean:" + installDateBean);
        return installDateBean;
    }

    /**
     * version, cityCode and orderCode are added only when StringUtils.isEmpty rejects them.
     * installDate is always sent, as decimal text: 1500 becomes "1500".
     */
    private static Map<String, String> setParams(String version,String cityCode,String orderCode,long installDate) {
        Map<String, String> requestPramas = new HashMap<String, String>();
        if (!StringUtils.isEmpty(version)) {
            requestPramas.put("version", version);
        }
        if (!StringUtils.isEmpty(cityCode)) {
            requestPramas.put("cityCode", cityCode);
        }
        if (!StringUtils.isEmpty(orderCode)) {
            requestPramas.put("orderCode", orderCode);
        }
        requestPramas.put("installDate", installDate+"");
        // The tracking parameters are merged last, so any key they share with the ones above
        // replaces that value.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }
}
