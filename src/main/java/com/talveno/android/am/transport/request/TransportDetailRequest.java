/*
 * Sends the logistics detail request for one outbound order under transaction code OR011 to the
 * order URL and turns the response content into a TransportDetailBean. The parameters are built by
 * a static helper so they can be passed to the superclass constructor. The base request then hands
 * the parsed bean, wrapped in BaseResponseBean, to the listener.
 */
package com.talveno.android.am.transport.request;

import android.text.TextUtils;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.transport.bean.TransportDetailBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.util.HashMap;
import java.util.Map;

public class TransportDetailRequest extends TileExpertBasePostRequest<TransportDetailBean> {

	private static final String TAG = "TransportDetailRequest";
	
	
	/**
	 * The params helper is static because Java allows no instance call in the arguments to super.
	 */
	public TransportDetailRequest(
			String orderCode, Listener<BaseResponseBean<TransportDetailBean>> listener) {
		super(ConstantsNetInterface.getOrderURL(),
				TransportDetailRequest.setTransportDetailRequestParams(orderCode), "OR011",
				listener);
		// Builds the parameter map a second time only for the log line, so getBuryingPoint runs
		// twice per request.
		LogUtils.e(TAG,"url:"+ConstantsNetInterface.getOrderURL()+"参数:"+
				TransportDetailRequest.setTransportDetailRequestParams(orderCode));
		LogUtils.e(TAG,"transcode:OR011");
	}

	@Override
	protected TransportDetailBean parse(String content) throws NetroidError {
		// Whatever jsonToBean returns for the content, including null, is passed straight through
		// as the parsed result.
		TransportDetailBean transportDetailBean=null;
		//解析content
		transportDetailBean=(TransportDetailBean) GsonUtil.jsonToBean(content, TransportDetailBean.class);
		LogUtils.e(TAG, "transportDetailBean:"+transportDetailBean);
		return transportDetailBean;
	}
	
	
	
	/**
	 * 
	  * @Title: setTransportDetailRequestParams 
	  * @Description: 设置物流详情网络请求参数
	  * @param orderCode
	  * @return Map<String,String>    返回类型 
	 */
	public static Map<String,String> setTransportDetailRequestParams(String orderCode){
		// The map carries a fixed version value, the order code when given, and the tracking
		// entries added last.
		Map<String, String> requestPramas=new HashMap<>();
		//版本号
		requestPramas.put("version","2.2.0");
		//出库单号
		if(!TextUtils.isEmpty(orderCode)){
			requestPramas.put("orderCode", orderCode);
		}
		Map<String, String> buryingPoint=BuryingPointUtil.getBuryingPoint(true);
		// putAll runs last, so any tracking key named version or orderCode would overwrite the
		// value set above.
		requestPramas.putAll(buryingPoint);
		return requestPramas;
	}
	

}
