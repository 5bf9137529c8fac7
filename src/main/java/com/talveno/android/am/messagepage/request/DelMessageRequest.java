/*
 * Builds the POST that its class comment describes as deleting messages: it sends a sysName, a
 * JSON list of hsids and an isAll flag to the message URL under transaction code "M0003". The
 * static builder assembles the parameters. parse ignores the body and returns null, so the
 * listener receives a BaseResponseBean with no data.
 */
package com.talveno.android.am.messagepage.request;

import android.text.TextUtils;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.ArrayUtils;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: TODO<删除消息>
 */
public class DelMessageRequest extends TileExpertBasePostRequest<Void> {

	private static final String TAG = "DelMessageRequest";

	public DelMessageRequest(String sysName,String[] hsid,boolean isAll, Listener<BaseResponseBean<Void>> listener) {
		super(ConstantsNetInterface.getMessageURL(), setDelMessageRequestParams(sysName,hsid,isAll), "M0003", listener);
		// Calls the builder a second time only to log, so the logged map is a separately built
		// copy that gathers the burying-point data again.
		LogUtils.e(TAG,"url:"+ConstantsNetInterface.getMessageURL()+"参数"+setDelMessageRequestParams(sysName,hsid,isAll));
		LogUtils.e(TAG,"transcode:M0003");
	}

	@Override
	protected Void parse(String content) throws NetroidError {
		LogUtils.e(TAG,"content:"+content);

		return null;
	}
	/**
	 * @Description: TODO<删除消息请求参数设置>
	 * @return 请求参数
	 */
	public static Map<String, String> setDelMessageRequestParams(String sysName,String[] hsid,boolean isAll) {
		// For sysName "s", hsid {"h1"} and isAll false, the map holds version, sysName "s", hsid
		// ["h1"] as a JSON string, isAll "false" and the burying-point entries. An empty sysName
		// or an empty hsid array leaves out its key, but isAll is always sent.
		Map<String, String> requestPramas = new HashMap<String, String>();
		// 版本号
		requestPramas.put("version","2.2.0");

		//sysName
		if (!TextUtils.isEmpty(sysName)) {
			requestPramas.put("sysName", sysName);
		}

		//hsid 列表转为 JSON
		if (!ArrayUtils.isEmpty(hsid)) {
			String hsidString = GsonUtil.objectToJson(hsid);
			requestPramas.put("hsid", hsidString);
		}
		//isAll
		requestPramas.put("isAll", String.valueOf(isAll));

		//打点数据
		Map<String,String> buryingPoint = BuryingPointUtil.getBuryingPoint(true);
		// Added last, so a burying-point key that matches one of the keys above replaces the
		// earlier value.
		requestPramas.putAll(buryingPoint);
		return requestPramas;
	}


}
