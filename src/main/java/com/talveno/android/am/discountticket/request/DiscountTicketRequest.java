/*
 * Builds the POST parameters for the coupon list and turns the answer into a DiscountTicketBean.
 * Sending, the listener call and error handling are left to TileExpertBasePostRequest, which gets
 * the url, the parameters, the transcode and the listener from the constructor.
 */
package com.talveno.android.am.discountticket.request;

import android.text.TextUtils;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.discountticket.bean.DiscountTicketBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 优惠券列表: the user's coupons, to the caller's URL under the caller's transcode: the order
 * URL with S1418 for the coupons usable on the checkout's items, the member URL with R0011 for
 * all of them.
 * Parameters: version, cityCode, hsids = JSON array of the items' hsids, [11,12] (left out when
 * there are none). Answer: {coupons: [Coupons], disableCoupons: [Coupons]}.
 */
public class DiscountTicketRequest extends TileExpertBasePostRequest<DiscountTicketBean> {

    private static final String TAG = "DiscountTicketRequest";

    public DiscountTicketRequest(int[] hsids, String url, String cityCode, String transcode,
                                 Listener<BaseResponseBean<DiscountTicketBean>> listener) {
        // The parameters come from a static method because Java needs the super call first, before
        // any instance code can run.
        super(url, setDiscountTicketParams(hsids, cityCode), transcode, listener);
        LogUtils.e(TAG, "url:" + url + " transcode:" + transcode);
    }

    public static Map<String, String> setDiscountTicketParams(int[] hsids, String cityCode) {
        Map<String, String> requestPramas = new HashMap<String, String>();
        requestPramas.put("version", "2.2.0");
        // A null or empty city code leaves the key out.
        if (!TextUtils.isEmpty(cityCode)) {
            requestPramas.put("cityCode", cityCode);
        }
        if (hsids != null && hsids.length > 0) {
            // A null or empty array leaves the key out, so the request then carries no item
            // filter.
            requestPramas.put("hsids", GsonUtil.objectToJson(hsids));
        }
        // Added last, so any of its keys that match the ones above replace them.
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }

    @Override
    protected DiscountTicketBean parse(String content) throws NetroidError {
        LogUtils.e(TAG, "content:" + content);
        // Gson matches the answer's keys to DiscountTicketBean's field names.
        return GsonUtil.jsonToBean(content, DiscountTicketBean.class);
    }
}
