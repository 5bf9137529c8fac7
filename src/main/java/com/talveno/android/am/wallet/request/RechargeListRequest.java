/*
 * Loads the list of recharge options from the recharge endpoint under transcode "RE001". The body
 * holds only the fixed version and the tracking parameters, and parse turns the reply into
 * RechargeList items for RechargeListAdapter.
 */
package com.talveno.android.am.wallet.request;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.viewutils.BuryingPointUtil;
import com.talveno.android.am.wallet.Utils.JsonUtils;
import com.talveno.android.am.wallet.bean.RechargeList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargeListRequest extends TileExpertBasePostRequest<List<RechargeList>> {
    public RechargeListRequest(Listener<BaseResponseBean<List<RechargeList>>> listener) {
        super(ConstantsNetInterface.getRechargeURL(), setParamers(), "RE001", listener);
        LogUtils.e("url:", ConstantsNetInterface.getRechargeURL());
        LogUtils.e("transcode:", "RE001");
    }

    @Override
    protected List<RechargeList> parse(String orig_data) throws NetroidError {
        List<RechargeList> rechargeDetialList = new ArrayList<>();
        // Whatever JsonUtils.getObjects returns, null included, becomes the response data passed
        // to the listener.
        rechargeDetialList = JsonUtils.getObjects(orig_data, RechargeList.class);
        return rechargeDetialList;
    }

    /**
     * Takes no arguments, so the body carries no member identifier: only version "2.2.0" and the
     * tracking parameters. Those parameters are merged after the log line, so the log leaves them
     * out.
     */
    public static Map<String, String> setParamers() {
        Map<String, String> requestPramas = new HashMap<String, String>();
        requestPramas.put("version", "2.2.0");
        LogUtils.e("paramers:" + requestPramas);
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }
}
