/*
 * Sends a POST to the order URL with transaction code "OR167" to fetch installation and delivery
 * dates. Gson maps the response JSON into an InstallDateBean for the listener. All four inputs are
 * optional, and each becomes a parameter only when non-empty. The map is built once for the
 * request and again for the log.
 */
package com.talveno.android.am.order.request;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.core.utils.StringUtils;
import com.talveno.android.am.order.bean.InstallDateBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * <安装配送日期></>
 */
public class InstallDateRequest extends TileExpertBasePostRequest<InstallDateBean> {
	private final static String TAG = "InstallDateRequest";

	public InstallDateRequest(String version,String cityCode,String selDateType,String orderCode,
							  Listener<BaseResponseBean<InstallDateBean>> listener) {
		// Unlike the other order requests here, the version comes from the caller instead of a
		// fixed constant, and it is left out when empty.
		super(ConstantsNetInterface.getOrderURL(), setParams(version,cityCode,selDateType,orderCode), "OR167", listener);
		LogUtils.e(TAG, "url:" + ConstantsNetInterface.getOrderURL() + "参数:" + setParams(version,cityCode,selDateType,orderCode));
		LogUtils.e(TAG, "transcode:" + "OR167");
	}

	@Override
	protected InstallDateBean parse(String content) throws NetroidError {
		// The whole content string is mapped into one bean and logged before it is returned.
		InstallDateBean packageColorBean = GsonUtil.jsonToBean(content, InstallDateBean.class);
		LogUtils.e(TAG, "DeliveryDateBean:" + packageColorBean);
		return packageColorBean;
	}

	/**
	 * 获取填充参数
     */
	private static Map<String, String> setParams(String version,
												 String cityCode,
												 String selDateType,
												 String orderCode) {
		// Each of the four keys is added only when StringUtils.isEmpty says its value is
		// non-empty. For example, version "2.2.0", cityCode "" and the rest null give a map with
		// only version plus the BuryingPointUtil entries. Those entries are added last and replace
		// any shared key.
		Map<String, String> requestPramas = new HashMap<String, String>();
		if (!StringUtils.isEmpty(version)) {
			requestPramas.put("version", version);
		}
		if (!StringUtils.isEmpty(cityCode)) {
			requestPramas.put("cityCode", cityCode);
		}
		if (!StringUtils.isEmpty(selDateType)) {
			requestPramas.put("selDateType", selDateType);
		}
		if (!StringUtils.isEmpty(orderCode)) {
			requestPramas.put("orderCode", orderCode);
		}
		requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
		return requestPramas;
	}

}
