/*
 * Sends the logistics list request under transaction code OR010 to the order URL with no query
 * besides version and tracking data. It then parses the response content into a list of
 * TransportListItemBean for the listener. The parameters come from a static helper so they can be
 * built before the superclass constructor runs, as Java requires.
 */
package com.talveno.android.am.transport.request;

import com.google.gson.reflect.TypeToken;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.transport.bean.TransportListItemBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TransportListRequest extends TileExpertBasePostRequest<ArrayList<TransportListItemBean>> {

	private static final String TAG = "TransportListRequest";
	
	
	public TransportListRequest(
			Listener<BaseResponseBean<ArrayList<TransportListItemBean>>> listener) {
		// The helper must be static because no instance method may be called inside the super
		// arguments.
		super(ConstantsNetInterface.getOrderURL(),
				TransportListRequest.setTransportListRequestParams(), "OR010",
				listener);
		// The parameters are rebuilt just for this log line, so getBuryingPoint is called once
		// more.
		LogUtils.e(TAG,"url:"+ConstantsNetInterface.getOrderURL()+"参数:"+
				TransportListRequest.setTransportListRequestParams());
		LogUtils.e(TAG,"transcode:OR010");
	}

	@Override
	protected ArrayList<TransportListItemBean> parse(String content) throws NetroidError {
		ArrayList<TransportListItemBean> transportListItemBeanList=null;
		// The anonymous TypeToken subclass keeps the generic element type, which a plain
		// ArrayList.class would lose to erasure; without it jsonToList could not know to create
		// TransportListItemBean elements.
		Type listType=new TypeToken<ArrayList<TransportListItemBean>>(){}.getType();
		// Whatever jsonToList returns, null included, is returned unchanged.
		transportListItemBeanList=(ArrayList<TransportListItemBean>) GsonUtil.jsonToList(content, listType);
		LogUtils.e(TAG, "transportListItemBeanList:"+transportListItemBeanList);
		return transportListItemBeanList;
	}
	
	
	
	/**
	 * 
	  * @Title: setTransportListRequestParams 
	  * @Description: 设置物流列表网络请求参数
	  * @return Map<String,String>    返回类型 
	 */
	public static Map<String,String> setTransportListRequestParams(){
		// Unlike the detail request, no order key is added; the list is selected only by the
		// tracking parameters.
		Map<String, String> requestPramas=new HashMap<>();
		//版本号
		requestPramas.put("version","2.2.0");
		Map<String, String> buryingPoint=BuryingPointUtil.getBuryingPoint(true);
		// Added last, so a tracking entry with the key version replaces the fixed value above.
		requestPramas.putAll(buryingPoint);
		return requestPramas;
	}
	

}
