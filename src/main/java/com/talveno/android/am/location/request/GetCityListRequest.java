/*
 * Builds the POST request that fetches the city list from the homepage data URL under transcode
 * "HP001". It turns the response body into an ArrayList of CityBean for the listener.
 * setGetCityListRequestParams assembles the parameters, and the base request calls parse with the
 * response content string.
 */
package com.talveno.android.am.location.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.location.bean.CityBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetCityListRequest extends TileExpertBasePostRequest<ArrayList<CityBean>> {

	private static final String TAG = "GetCityListRequest";

	public GetCityListRequest(String cityCode, String version , Listener<BaseResponseBean<ArrayList<CityBean>>> listener) {
		super(ConstantsNetInterface.getHomepageDataURL() , setGetCityListRequestParams(cityCode, version), "HP001",  listener);
		LogUtils.e(TAG, "url:"+ ConstantsNetInterface.getHomepageDataURL() +"参数:"+ setGetCityListRequestParams(cityCode, version));
		LogUtils.e(TAG, "transcode:HP001");
	}
	@Override
	protected ArrayList<CityBean> parse(String content) throws NetroidError {
		// The anonymous TypeToken subclass keeps the generic argument, so Gson builds CityBean
		// elements rather than untyped maps.
		Type type = new TypeToken<ArrayList<CityBean>>(){}.getType();
		ArrayList<CityBean> cityBeanArrayList= (ArrayList<CityBean>) GsonUtil.jsonToList(content, type);
		LogUtils.e(TAG, "cityBeanArrayList:" + cityBeanArrayList);
		return cityBeanArrayList;
	}


	public static Map<String, String> setGetCityListRequestParams(String cityCode, String version){
		Map<String, String> requestPramas = new HashMap<String, String>();
		// Null or empty values are left out of the map rather than sent as blank fields.
		if (!TextUtils.isEmpty(cityCode)){
			requestPramas.put("cityCode", cityCode);
		}
		if (!TextUtils.isEmpty(version)){
			requestPramas.put("version", version);
		}
		// These entries are added last, so a key here that is also cityCode or version replaces
		// the value set above.
		requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
		return requestPramas;
	}
}
