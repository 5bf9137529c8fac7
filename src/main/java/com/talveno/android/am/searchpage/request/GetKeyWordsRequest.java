/*
 * Posts a keyword-list request to the homepage data URL under transcode "PL004" and turns the
 * reply body into a list of KeyWordBean with Gson. The request parameters are an optional version
 * plus the entries returned by BuryingPointUtil.getBuryingPoint(true), and parse builds the typed
 * result from the raw content.
 */
package com.talveno.android.am.searchpage.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.searchpage.bean.KeyWordBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取热门搜索关键字的Request
 */
public class GetKeyWordsRequest extends TileExpertBasePostRequest<ArrayList<KeyWordBean>> {
	
	
	private static final String TAG = "DeleteAddressRequest";
	
	
	public GetKeyWordsRequest(String version, Listener<BaseResponseBean<ArrayList<KeyWordBean>>> listener) {
		super(ConstantsNetInterface.getHomepageDataURL(), setGetKeyWordsRequestParams(version), "PL004", listener);
		// The parameter map is built a second time here only for the log line, so the logged map
		// is a separate instance from the one passed to super.
		LogUtils.e(TAG, "url:" + ConstantsNetInterface.getHomepageDataURL() + "参数:" + setGetKeyWordsRequestParams(version));
		LogUtils.e(TAG, "transcode:PL004");
	}

	
	/**
	 * 设置参数
	 * @param version 
	 * 
	 * @return 参数
	 */
	private static Map<String, String> setGetKeyWordsRequestParams(String version) {
		Map<String, String> requestPramas = new HashMap<String, String>();
		// The "version" key is left out entirely when version is null or empty.
		if(!TextUtils.isEmpty(version)) requestPramas.put("version", version);
		// Added after version, so a "version" key in these entries would replace the caller's
		// value.
		requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
		return requestPramas;
	}
	
	
	@Override
	protected ArrayList<KeyWordBean> parse(String content) throws NetroidError {
		// The anonymous TypeToken subclass keeps the generic element type, so Gson can build
		// KeyWordBean objects instead of an untyped list.
		Type valueObjectType = new TypeToken<ArrayList<KeyWordBean>>() {
		}.getType();
		ArrayList<KeyWordBean> list = (ArrayList<KeyWordBean>) GsonUtil
				.jsonToList(content,
						valueObjectType);
		LogUtils.e(TAG, "Key Words list:" + list);
		return list;
	}
	
}
