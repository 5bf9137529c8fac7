/*
 * Requests the districts of a city. The constructor builds a form map holding the optional city
 * code, a fixed version, the transaction code "C0011" and the BuryingPointUtil entries. It passes
 * that map to TileExpertBasePostRequest with the city-area URL and the same code, then logs the
 * call. parse converts the response content into an ArrayList of CityAreaBean, using a TypeToken
 * to carry the generic type. The transaction code therefore travels twice: as a base-class
 * argument and as a "transcode" form field.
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
import com.talveno.android.am.ordersubmit.bean.CityAreaBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取城市的区域
 */
public class GetCityAreaRequest extends TileExpertBasePostRequest<ArrayList<CityAreaBean>> {

	/**接口名称**/
	private static final String TAG = "GetCityAreaRequest";

	public GetCityAreaRequest(String cityCode, Listener<BaseResponseBean<ArrayList<CityAreaBean>>> listener) {
		// The literal "C0011" goes both to the helper, where it becomes a form field, and to the
		// base class; changing one and not the other makes them disagree.
		super(ConstantsNetInterface.getCityAreaURL(), setCityAreaRequestParams(cityCode, "C0011"), "C0011", listener);

		LogUtils.e(TAG, "url:" + ConstantsNetInterface.getCityAreaURL() + "参数:" + setCityAreaRequestParams(cityCode, "C0011"));
		LogUtils.e(TAG, "transcode:" + "C0011");
	}

	/* (non-Javadoc)
	 * @see com.talveno.android.am.core.netroid.Request#parse(java.lang.String)
	 */
	@Override
	protected ArrayList<CityAreaBean> parse(String orig_data) throws NetroidError {
		// TypeToken captures ArrayList<CityAreaBean> so that the elements are built as
		// CityAreaBean.
		Type type_list_product_bean = new TypeToken<ArrayList<CityAreaBean>>() {
		}.getType();
		ArrayList<CityAreaBean> productListBeanList = GsonUtil.jsonToList(orig_data, type_list_product_bean);
		LogUtils.e(TAG, "cityListBeanList:" + productListBeanList);
		return productListBeanList;
	}

	/**
	 * 此函数设置CityAreaRequest网络请求的参数列表
	 * @param cityCode
	 * @param transcode
	 * @return
	 */
	private static Map<String, String> setCityAreaRequestParams(String cityCode, String transcode) {
		Map<String, String> requestPramas = new HashMap<String, String>();
		// A null or empty cityCode omits the key, but the request is still sent.
		if (!TextUtils.isEmpty(cityCode)) {
			requestPramas.put("cityCode", cityCode);
		}
		requestPramas.put("version", "2.2.0");
		requestPramas.put("transcode", transcode);
		// Merged last, so a BuryingPointUtil entry with the same key overrides cityCode, version
		// or transcode set above.
		requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
		return requestPramas;
	}
}
