/*
 * Fetches broadcast messages under transaction code "M0005" and parses the JSON array in the
 * response into a list of MessageBean. Unlike the private-message request, it sends no sysName or
 * burying-point data and stores nothing in the database. It only logs and returns the parsed list
 * to the listener.
 */
package com.talveno.android.am.messagepage.request;

import com.google.gson.reflect.TypeToken;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.messagepage.bean.MessageBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: TODO<请求广播消息>
 */
public class PublicMessageRequest extends TileExpertBasePostRequest<ArrayList<MessageBean>> {

	private static final String TAG = PublicMessageRequest.class.getSimpleName();
 	public PublicMessageRequest(Listener<BaseResponseBean<ArrayList<MessageBean>>> listener) {
		super(ConstantsNetInterface.getMessageURL(), setPublicMessageRequestParams(), "M0005", listener);
 		// Logs only the URL, because the parameters hold just the version.
 		Log.v(TAG,"url:"+ConstantsNetInterface.getMessageURL());
 		Log.v(TAG,"transcode:M0005");


	}

	@Override
	protected ArrayList<MessageBean> parse(String content) throws NetroidError {
		Log.v(TAG,"content:"+content);

 		// Gson needs the TypeToken to know that list items are MessageBean, because the generic
 		// type is erased at runtime.
 		Type type = new TypeToken<ArrayList<MessageBean>>(){}.getType();
 		ArrayList<MessageBean> messageBeanList = (ArrayList<MessageBean>) GsonUtil.jsonToList(content, type);
 		Log.v(TAG,"messageBeanList:"+ messageBeanList);

		return messageBeanList;
	}
	/**
	 * @Description: TODO<广播消息请求参数设置>
	 * @return 请求参数
	 */
	public static Map<String, String> setPublicMessageRequestParams() {
		// Always holds exactly one entry, the version key.
		Map<String, String> requestPramas = new HashMap<String, String>();
		// 版本号
		requestPramas.put("version","2.2.0");
		Log.v(TAG,"requestPramas map:"+requestPramas);
		return requestPramas;
	}

}
