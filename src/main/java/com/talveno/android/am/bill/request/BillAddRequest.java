/*
 * Sends the add-invoice call as a POST to the order URL with transaction code OR015. The static
 * builder turns the order code, bill flag, content and bak1 into a parameter map for the
 * superclass constructor. parse hands the response text through unchanged, so the listener
 * receives a BaseResponseBean<String>.
 */
package com.talveno.android.am.bill.request;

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

public class BillAddRequest extends TileExpertBasePostRequest<String> {
	private static final String TAG = "BillAddRequest";

	public BillAddRequest(String orderCode, String billFlag, String billContent, 
			String bak1, Listener<BaseResponseBean<String>> successListener) {
		super(ConstantsNetInterface.getOrderURL(), setOrderDetailRequestParams(orderCode,billFlag,billContent,bak1),
				"OR015", successListener);
		// The parameter map is built a second time here only so it can be logged, which means
		// getBuryingPoint runs again for the log line.
		LogUtils.e(TAG, "url:" + ConstantsNetInterface.getOrderURL()+"参数:"+setOrderDetailRequestParams(orderCode,billFlag,billContent,bak1));
		LogUtils.e(TAG, "transcode:OR015");

	}

	@Override
	protected String parse(String s) throws NetroidError {
		// No JSON parsing or validation happens here; whatever text the server returns reaches the
		// listener as-is.
		LogUtils.e(TAG, "data:" + s);
		return s;
	}

	/**
	 * 设置请求参数
	 */
	public static Map<String, String> setOrderDetailRequestParams(String orderCode,String billFlag,String billContent,String bak1) {
		// "version" is always sent as "2.2.0". TextUtils.isEmpty treats both null and "" as empty,
		// so those arguments are left out of the map. For example, orderCode "A1" with billFlag ""
		// yields version, orderCode and the tracking entries only.
		Map<String, String> requestPramas = new HashMap<String, String>();
		requestPramas.put("version", "2.2.0");
		if (!TextUtils.isEmpty(orderCode)) {
			requestPramas.put("orderCode", orderCode);
		}
		if (!TextUtils.isEmpty(billFlag)) {
			requestPramas.put("billFlag", billFlag);
		}
		if (!TextUtils.isEmpty(billContent)) {
			requestPramas.put("billContent", billContent);
		}
		if (!TextUtils.isEmpty(bak1)) {
			requestPramas.put("bak1", bak1);
		}
		// Tracking entries are merged last, so a tracking key with the same name as an earlier key
		// would overwrite it.
		requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
		return requestPramas;
	}

}
