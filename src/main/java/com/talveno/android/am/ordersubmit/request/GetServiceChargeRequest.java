/*
 * Requests the service charge for a set of products under transaction code "SA002" on the
 * service-charge URL. The form map holds the user id, a fixed version, the product ids as one JSON
 * string and the BuryingPointUtil entries. parse does no conversion and returns the response
 * content as the String result.
 */
package com.talveno.android.am.ordersubmit.request;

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

public class GetServiceChargeRequest extends TileExpertBasePostRequest<String> {
	/**
	 * The instance field is initialised after super returns, so it is already set when the
	 * constructor's log calls run.
	 */
	public String TAG = "GetServiceChargeRequest";

	public GetServiceChargeRequest(String sysName, int[] products, Listener<BaseResponseBean<String>> listener) {
		super(ConstantsNetInterface.getServiceChargeURL(), setParamers(sysName, products), "SA002", listener);
		LogUtils.e(TAG, "url:" + ConstantsNetInterface.getServiceChargeURL() + " 参数:" + setParamers(sysName, products));
		LogUtils.e(TAG, "transcode:" + "SA002");
	}

	@Override
	protected String parse(String response) throws NetroidError {
		// The content is returned unchanged, so any decoding is left to whoever receives it.
		return response;
	}

	/**
	 * 获取商品的服务费
	 * @param sysName 用户标识
	 * @param products 商品id的集合
	 * @return
	 */
	private static Map<String, String> setParamers(String sysName, int[] products) {
		Map<String, String> paramers = new HashMap<String, String>();
		// sysName is sent under the key userId.
		paramers.put("userId", sysName);
		paramers.put("version", "2.2.0");
		// The int array becomes one JSON string because form values are Strings.
		String hsidsJson = GsonUtil.objectToJson(products);
		paramers.put("products", hsidsJson);
		paramers.putAll(BuryingPointUtil.getBuryingPoint(true));
		return paramers;
	}
}
