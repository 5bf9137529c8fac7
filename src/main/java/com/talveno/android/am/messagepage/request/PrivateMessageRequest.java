/*
 * Fetches the private messages for one sysName under transaction code "M0002" and parses the JSON
 * array in the response into MessageBean objects. Before returning the list, parse stores every
 * message not yet saved in the local PrivateMsg table, so the database is updated before the
 * listener sees the result. Rows are matched on hsid together with sysName, so fetching again does
 * not duplicate them.
 */
package com.talveno.android.am.messagepage.request;

import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.google.gson.reflect.TypeToken;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.core.utils.ListUtils;
import com.talveno.android.am.db.PrivateMsg;
import com.talveno.android.am.messagepage.bean.MessageBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: TODO<获取消息中心信息接口>
 */
public class PrivateMessageRequest extends TileExpertBasePostRequest<ArrayList<MessageBean>> {

	private static final String TAG = PrivateMessageRequest.class.getSimpleName();
	/**
	 * Kept for parse, which receives only the response body.
	 */
	private String sysName;
 	public PrivateMessageRequest(String sysName,Listener<BaseResponseBean<ArrayList<MessageBean>>> listener) {
		super(ConstantsNetInterface.getMessageURL(), setPrivateMessageRequestParams(sysName), "M0002", listener);
		this.sysName = sysName;
 		LogUtils.e(TAG,"url:"+ConstantsNetInterface.getMessageURL()+"参数:"+setPrivateMessageRequestParams(sysName));
 		LogUtils.e(TAG,"transcode:M0002");
	}

	@Override
	protected ArrayList<MessageBean> parse(String content) throws NetroidError {
 		// The TypeToken keeps the generic element type, so Gson builds MessageBean items instead
 		// of plain maps.
 		Type type = new TypeToken<ArrayList<MessageBean>>(){}.getType();
 		ArrayList<MessageBean> messageBeanList = (ArrayList<MessageBean>) GsonUtil.jsonToList(content, type);
 		LogUtils.e(TAG,"messageBeanList:"+ messageBeanList);

		// Runs on every successful parse, before the list is handed back.
		syncMessages(sysName,messageBeanList);

		return messageBeanList;
	}
	/**
	 * @Description: TODO<消息请求参数设置>
	 * @return 请求参数
	 */
	public static Map<String, String> setPrivateMessageRequestParams(String sysName) {
		// Sends version, sysName when it is not empty, and the burying-point entries.
		Map<String, String> requestPramas = new HashMap<String, String>();
		// 版本号
		requestPramas.put("version","2.2.0");

		//sysName
		if (!TextUtils.isEmpty(sysName)) {
			requestPramas.put("sysName", sysName);
		}

		//打点数据
		Map<String,String> buryingPoint = BuryingPointUtil.getBuryingPoint(true);
		requestPramas.putAll(buryingPoint);
		return requestPramas;
	}


	/***
	 * 同步目前的消息到数据库
	 * @param datas
	 */
	public void syncMessages(final String sysName,ArrayList<MessageBean> datas) {
		// Without data or without a sysName nothing is stored, because rows are keyed by sysName.
		if (ListUtils.isEmpty(datas) || TextUtils.isEmpty(sysName)) {
			return;
		}
		// Every insert shares one transaction. If any step throws, setTransactionSuccessful is
		// skipped and endTransaction in finally rolls back the whole batch.
		ActiveAndroid.beginTransaction();
		try {
			// If the table already holds "h1" for sysName "s" and the response carries "h1" and
			// "h2", only "h2" is saved. A repeat within the same response is also skipped, since
			// the count sees rows saved earlier in this transaction.
			for (MessageBean messageBean : datas) {
				// a message already kept is not saved again
				if (new Select().from(PrivateMsg.class).where("hsid = ?", messageBean.getHsid())
						.and("sysName = ?", sysName).count() > 0) {
					continue;
				}
				PrivateMsg priMsg = new PrivateMsg();
				priMsg.sysName = sysName;
				priMsg.hsid = messageBean.getHsid();
				priMsg.msgType = messageBean.getMsgtype();
				priMsg.msgtitle = messageBean.getMsgtitle();
				priMsg.msgContent = messageBean.getMsgcontent();
				priMsg.isread  = messageBean.isIsread();
				// createdate is read as milliseconds since the epoch.
				priMsg.createDate = new Date(messageBean.getCreatedate());

				priMsg.save();
			}
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
	}


}
