/*
 * Builds a POST request to the shopping URL under code S0010 that deletes the address identified
 * by hsid. It reads the reply as a plain String rather than a bean. The static helper builds the
 * map before super runs, and the constructor logs a second copy of it.
 */
package com.talveno.android.am.ordersubmit.request;

import android.text.TextUtils;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除地址
 */
public class DeleteAddressRequest extends TileExpertBasePostRequest<String> {
    private static final String TAG = "DeleteAddressRequest";

    public DeleteAddressRequest(String version, String hsid, Listener<BaseResponseBean<String>> listener) {
        super(ConstantsNetInterface.getShoppingURL(), setDeleteAddressRequestParams(version, hsid),
                "S0010", listener);
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getShoppingURL() + "参数:" + setDeleteAddressRequestParams(version, hsid));
        LogUtils.e(TAG, "transcode:" + "S0010");
    }

    @Override
    protected String parse(String content) throws NetroidError {
        // GsonUtil maps the JSON content onto String.class instead of a bean type, so the listener
        // gets that text inside BaseResponseBean<String>.
        String DeleteAddressBean = GsonUtil.jsonToBean(content, String.class);
        LogUtils.e(TAG, "Delete AddAddressBean:" + DeleteAddressBean);
        return DeleteAddressBean;
    }

    /**
     * 删除地址参数
     *
     * @param version
     * @param hsid
     * @return
     */
    private static Map<String, String> setDeleteAddressRequestParams(String version, String hsid) {
        // If hsid is null or "" its key is omitted, and only version and the tracking entries are
        // sent.
        Map<String, String> requestPramas = new HashMap<>();
        if (!TextUtils.isEmpty(version))
            requestPramas.put("version", version);
        if (!TextUtils.isEmpty(hsid))
            requestPramas.put("hsid", hsid);
        // Tracking entries go in last and would overwrite version or hsid if they used the same
        // key.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }
}
