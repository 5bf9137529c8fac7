/*
 * Sends a POST for any URL and transaction code, merging a fixed version, the BuryingPointUtil
 * entries and the caller's map into the form. It passes a null listener to the base class, so no
 * result callback is supplied here. parse still reads the response content as a FreightBean
 * through JsonUtils.
 */
package com.talveno.android.am.ordersubmit.request;

import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.ordersubmit.bean.FreightBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;
import com.talveno.android.am.wallet.Utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class NoNeedReturnDataRequest extends TileExpertBasePostRequest {
	public String TAG = "NoNeedReturnDataRequest";

	public NoNeedReturnDataRequest(String url, String transCode, Map<String, String> stringMap) {
		// No listener object is given to the base class.
		super(url, setParamers(stringMap), transCode, null);
		LogUtils.e(TAG, "url:" + url + "参数:" + setParamers(stringMap));
		LogUtils.e(TAG, "transCode:" + transCode);

	}

	@Override
	protected FreightBean parse(String response) throws NetroidError {
		FreightBean freightBean = JsonUtils.getObject(response, FreightBean.class);

		return freightBean;
	}

	private static Map<String, String> setParamers(Map<String, String> stringMap) {
		Map<String, String> paramers = new HashMap<String, String>();
		paramers.put("version", "2.2.0");
		paramers.putAll(BuryingPointUtil.getBuryingPoint(true));
		// The caller's map is merged last, so its entries override version and any
		// BuryingPointUtil key; a map with its own "version" entry replaces the fixed one. A null
		// map sends only the defaults.
		if (stringMap != null) {
			paramers.putAll(stringMap);
		}
		return paramers;
	}

}
