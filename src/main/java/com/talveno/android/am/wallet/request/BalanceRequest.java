/*
 * Fetches the wallet record list for one member. The constructor builds the POST body with
 * setParamers and hands it, the record-info URL and transcode "WR001" to
 * TileExpertBasePostRequest. parse then turns the returned JSON into RechargeDetial items, which
 * RechargeDetialAdapter displays.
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
import com.talveno.android.am.wallet.bean.RechargeDetial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BalanceRequest extends TileExpertBasePostRequest<List<RechargeDetial>> {
    public BalanceRequest(String memberHsid, Listener<BaseResponseBean<List<RechargeDetial>>> listener) {
        super(ConstantsNetInterface.getWalletrecordinfoURL(), setParamers(memberHsid), "WR001", listener);
        LogUtils.e("url:", ConstantsNetInterface.getWalletrecordinfoURL());
        LogUtils.e("transcode:", "WR001");
    }

    @Override
    protected List<RechargeDetial> parse(String orig_data) throws NetroidError {
        List<RechargeDetial> rechargeDetialList = new ArrayList<>();
        // Whatever JsonUtils.getObjects returns for the payload, null included, is handed to the
        // base request unchanged.
        rechargeDetialList = JsonUtils.getObjects(orig_data, RechargeDetial.class);
        return rechargeDetialList;
    }

    public static Map<String, String> setParamers(String memberHsid) {
        // Every call builds a fresh HashMap. version is fixed at "2.2.0", and memberHsid is put
        // even when it is null or empty.
        Map<String, String> requestPramas = new HashMap<String, String>();
        requestPramas.put("version", "2.2.0");
        requestPramas.put("memberHsid", memberHsid);
        LogUtils.e("paramers:" + requestPramas);
        // Tracking parameters are merged after the log line, so the log omits them. Any key they
        // share with version or memberHsid replaces the value set above.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }
}
