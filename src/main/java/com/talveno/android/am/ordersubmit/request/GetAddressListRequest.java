/*
 * Fetches the user's shipping address list. The constructor builds a form map from an optional
 * version plus the BuryingPointUtil entries and passes it to TileExpertBasePostRequest with the
 * shopping URL and transaction code "S0008", then logs the call. parse is called with the response
 * content and turns it into an ArrayList of AddressBean, the payload type the listener is declared
 * to receive inside BaseResponseBean.
 */
package com.talveno.android.am.ordersubmit.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.ordersubmit.bean.AddressBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 收货地址列表
 */
public class GetAddressListRequest extends TileExpertBasePostRequest<ArrayList<AddressBean>> {

	/** 接口名称 **/
	private static final String TAG = "GetAddressListRequest";

	public GetAddressListRequest(String version, Listener<BaseResponseBean<ArrayList<AddressBean>>> listener) {
		// The map comes from a static helper because it is evaluated as a super argument, before
		// the instance exists; the log line below builds a second map the same way.
		super(ConstantsNetInterface.getShoppingURL(), setGetAddressListRequestParams(version), "S0008", listener);
		LogUtils.e(TAG, "url:" + ConstantsNetInterface.getShoppingURL() + "参数" + setGetAddressListRequestParams(version));
		LogUtils.e(TAG, "transcode:" + "S0008");
	}

	/**
	 * 此函数设置GetAddressListRequest网络请求的参数列表
	 * @param version
	 * @return
	 */
	private static Map<String, String> setGetAddressListRequestParams(String version) {
		Map<String, String> requestPramas = new HashMap<String, String>();
		// A null or empty version leaves the key out instead of sending an empty value.
		if (!TextUtils.isEmpty(version)) {
			requestPramas.put("version", version);
		}
		// Added last, so a BuryingPointUtil entry keyed "version" would replace the caller's
		// value.
		requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
		return requestPramas;
	}

	/* (non-Javadoc)
	 * @see com.talveno.android.am.core.netroid.Request#parse(java.lang.String)
	 */
	@Override
	protected ArrayList<AddressBean> parse(String content) throws NetroidError {
		// The anonymous TypeToken subclass keeps the generic element type that erasure would drop,
		// so the list elements are read as AddressBean.
		Type type = new TypeToken<ArrayList<AddressBean>>() {
		}.getType();
		ArrayList<AddressBean> list = GsonUtil.jsonToList(content, type);
		LogUtils.e(TAG, "AddressBean list:" + list);
		return list;
	}
}
