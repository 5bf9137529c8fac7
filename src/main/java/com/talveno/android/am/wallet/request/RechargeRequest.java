/*
 * Fetches a member's balance from the recharge endpoint under transcode "WA001" and parses the
 * reply into a Balance holding the rebate and wallet amounts as strings. It shares the recharge
 * URL with RechargeListRequest but uses a different transcode and also sends memberHsid.
 */
package com.talveno.android.am.wallet.request;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.viewutils.BuryingPointUtil;
import com.talveno.android.am.volley.util.JsonUtils;
import com.talveno.android.am.wallet.bean.Balance;

import java.util.HashMap;
import java.util.Map;

public class RechargeRequest extends TileExpertBasePostRequest<Balance> {
    public RechargeRequest(String memberHsid, Listener<BaseResponseBean<Balance>> listener) {
        super(ConstantsNetInterface.getRechargeURL(), setParamers(memberHsid), "WA001", listener);
        // The logged parameters come from a second setParamers call, so they form a separate map
        // from the one sent, built with its own round of tracking parameters.
        LogUtils.e("url:", ConstantsNetInterface.getRechargeURL() + "参数" + setParamers(memberHsid));
        LogUtils.e("transcode:", "WA001");
    }

    @Override
    protected Balance parse(String orig_data) throws NetroidError {
        Balance balance;
        // This JsonUtils comes from the volley util package, not the wallet one used by the other
        // requests here.
        balance = JsonUtils.object(orig_data, Balance.class);
        return balance;
    }

    public static Map<String, String> setParamers(String memberHsid) {
        Map<String, String> requestPramas = new HashMap<String, String>();
        requestPramas.put("version", "2.2.0");
        requestPramas.put("memberHsid", memberHsid);
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }
}
