/*
 * Fetches an order's invoice details as a POST to the order URL with transaction code OR016,
 * sending only the order code and the tracking fields. parse converts the response text into a
 * BillDetailBean through GsonUtil, and the result reaches the listener inside a BaseResponseBean.
 */
package com.talveno.android.am.bill.request;

import android.text.TextUtils;

import com.talveno.android.am.bill.bean.BillDetailBean;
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

public class BillDetailRequest extends TileExpertBasePostRequest<BillDetailBean> {
	private static final String TAG = "BillDetailRequest";

	public BillDetailRequest(String orderCode, Listener<BaseResponseBean<BillDetailBean>> successListener) {
		super(ConstantsNetInterface.getOrderURL(), setOrderDetailRequestParams(orderCode),
				"OR016", successListener);
		// The parameter map is built again here only for logging, so getBuryingPoint runs a second
		// time.
		LogUtils.e(TAG, "url:" + ConstantsNetInterface.getOrderURL()+"参数:"+setOrderDetailRequestParams(orderCode));
		LogUtils.e(TAG, "transcode:OR016");

	}

	@Override
	protected BillDetailBean parse(String s) throws NetroidError {
		// Whatever GsonUtil.jsonToBean returns for this text, including null, is logged and passed
		// on without a check.
		BillDetailBean orderDetailBean = GsonUtil.jsonToBean(s,BillDetailBean.class);
		LogUtils.e(TAG, "orderDetailBean:" + orderDetailBean);
		return orderDetailBean;
	}

	/**
	 * 设置请求参数
	 */
	public static Map<String, String> setOrderDetailRequestParams(String orderCode) {
		Map<String, String> requestPramas = new HashMap<String, String>();
		// The version is fixed at "2.2.0". A null or empty orderCode is left out entirely, so the
		// request then carries only the version and the tracking entries.
		requestPramas.put("version", "2.2.0");
		if (!TextUtils.isEmpty(orderCode)) {
			requestPramas.put("orderCode", orderCode);
		}
		// Tracking entries go in last and would replace any earlier key with the same name.
		requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
		return requestPramas;
	}

}
