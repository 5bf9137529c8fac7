/*
 * Builds the POST that its class comment describes as a read-status notice: it sends a sysName, a
 * JSON list of hsids and an isAll flag to the message URL under transaction code "M0004". Its
 * parameters have the same shape as the deletion request, and only the transaction code differs.
 * parse ignores the body and returns null, so the listener receives a BaseResponseBean with no
 * data.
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
 * @Description: TODO<发送消息已读状态通知>
 */
public class ReadedStatusMessageRequest extends TileExpertBasePostRequest<Void> {

	private static final String TAG = "ReadedStatusMessageRequest";

	public ReadedStatusMessageRequest(String sysName,String[] hsid,boolean isAll, Listener<BaseResponseBean<Void>> listener) {
		super(ConstantsNetInterface.getMessageURL(), setReadedStatusMessageRequestParams(sysName,hsid,isAll), "M0004", listener);
		// Runs the builder again just to log, so the burying-point data is gathered a second time.
		LogUtils.e(TAG,"url:"+ConstantsNetInterface.getMessageURL()+"参数"+setReadedStatusMessageRequestParams(sysName,hsid,isAll));
		LogUtils.e(TAG,"transcode:M0004");
	}

	@Override
	protected Void parse(String content) throws NetroidError {
		LogUtils.e(TAG,"content:"+content);

		return null;
	}
	/**
	 * @Description: TODO<已读状态请求参数设置>
	 * @return 请求参数
	 */
	public static Map<String, String> setReadedStatusMessageRequestParams(String sysName, String[] hsid, boolean isAll) {
		// For sysName "s", a null hsid and isAll true, the map holds version, sysName "s", isAll
		// "true" and the burying-point entries, with no hsid key. isAll is always present.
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
		// Added last, so any burying-point key that matches an earlier key replaces that value.
		requestPramas.putAll(buryingPoint);
		return requestPramas;
	}


}
