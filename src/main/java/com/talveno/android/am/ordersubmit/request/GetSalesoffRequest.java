/*
 * Requests the OrderSaleoffBean for a city and a product from the shopping URL under transaction
 * code "S0015". The constructor builds a form map in which version, cityCode and hsid are each
 * added only when non-empty, followed by the BuryingPointUtil entries. It passes that map to
 * TileExpertBasePostRequest and logs the call. parse converts the response content into one
 * OrderSaleoffBean with GsonUtil.jsonToBean and logs it.
 */
package com.talveno.android.am.ordersubmit.request;

import android.text.TextUtils;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.ordersubmit.bean.OrderSaleoffBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 红包
 */
public class GetSalesoffRequest extends TileExpertBasePostRequest<OrderSaleoffBean> {
	
	/** 接口名称 **/
	private static final String TAG = "GetSalesoffRequest";

	
	public GetSalesoffRequest(String version,String cityCode,String hsid,Listener<BaseResponseBean<OrderSaleoffBean>> listener) {
		// The helper is static because it runs as a super argument; the log line below calls it a
		// second time.
		super(ConstantsNetInterface.getShoppingURL(), setSalesoffRequestParams(version,cityCode,hsid), "S0015", listener);

		LogUtils.e(TAG, "url:" + ConstantsNetInterface.getShoppingURL() + "参数:" + setSalesoffRequestParams(version, cityCode, hsid));
		LogUtils.e(TAG, "transcode:" + "S0015");
	}
	
	/**
	 * 此函数设置GetSalesoffRequest网络请求的参数列表
	 * @param version
	 * @param cityCode
	 * @param hsid
	 * @return 参数map
	 */
	private static Map<String, String> setSalesoffRequestParams(String version,String cityCode,String hsid) {
		Map<String, String> requestPramas = new HashMap<String, String>();
		// Each of the three fields is skipped when null or empty. For example, a null cityCode
		// with hsid "42" sends only version, hsid and the BuryingPointUtil entries.
		if (!TextUtils.isEmpty(version)) {
			requestPramas.put("version", version);
		}
		if (!TextUtils.isEmpty(cityCode)) {
			requestPramas.put("cityCode", cityCode);
		}
		if (!TextUtils.isEmpty(hsid)) {
			requestPramas.put("hsid", hsid);
		}
		// Put last, so these entries win over any same-named key set above.
		requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
		return requestPramas;
	}

	/* (non-Javadoc)
	 * @see com.talveno.android.am.core.netroid.Request#parse(java.lang.String)
	 */
	@Override
	protected OrderSaleoffBean parse(String content) throws NetroidError {
		// The result is logged before it is returned, and string concatenation prints a null bean
		// as "null".
		OrderSaleoffBean bean = GsonUtil.jsonToBean(content, OrderSaleoffBean.class);
		LogUtils.e(TAG, "OrderSaleoffBean:" + bean);
		return bean;
	}

}
