/*
 * Sends a POST to the order URL with transaction code "OR145", carrying an order code and a remark
 * text. The response is neither parsed nor logged: parse returns null, so the Void listener learns
 * only success or failure.
 */
package com.talveno.android.am.order.request;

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

/**
 * <更新订单备注></>
 */
public class OrderDetailUpdateRequest extends TileExpertBasePostRequest<Void> {
	private final static String TAG = "OrderDetailUpdateRequest";

	public OrderDetailUpdateRequest(String orderCode, String bakDesc,
									Listener<BaseResponseBean<Void>> listener) {
		super(ConstantsNetInterface.getOrderURL(), paramers(orderCode, bakDesc),
				"OR145", listener);
		LogUtils.e(
				TAG,
				"url:" + ConstantsNetInterface.getOrderURL() + "参数:"
						+ paramers(orderCode, bakDesc));
		LogUtils.e(TAG, "transcode:" + "OR145");
	}

	@Override
	protected Void parse(String content) throws NetroidError {

		// The content is not read at all.
		return null;
	}

	/**
	 * "version" is fixed. orderCode and bakDesc are each added only when non-empty, so an empty
	 * remark sends no bakDesc key. For example, ("A1", "") gives version, orderCode and the
	 * BuryingPointUtil entries, which are merged last.
	 */
	public static Map<String, String> paramers(String orderCode, String bakDesc) {
		Map<String, String> requestPramas = new HashMap<String, String>();
		requestPramas.put("version", "2.2.0"); // TODO 是不是应该读取

		if (!TextUtils.isEmpty(orderCode)) {
			requestPramas.put("orderCode", orderCode);
		}

		if (!TextUtils.isEmpty(bakDesc)) {
			requestPramas.put("bakDesc", bakDesc);
		}
		requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
		return requestPramas;
	}

}
