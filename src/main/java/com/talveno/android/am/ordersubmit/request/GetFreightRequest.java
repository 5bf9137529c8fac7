/*
 * Asks the service-charge URL for the freight cost of a set of products delivered to a chosen
 * address, under transaction code "SA001". The constructor turns the user id, city and district
 * codes, address text and product id array into a string form map, serializes the ids to one JSON
 * string, and passes the map to TileExpertBasePostRequest. parse maps the response content into a
 * single FreightBean through JsonUtils.
 */
package com.talveno.android.am.ordersubmit.request;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.ordersubmit.bean.FreightBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;
import com.talveno.android.am.wallet.Utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class GetFreightRequest extends TileExpertBasePostRequest<FreightBean> {
	/**
	 * As an instance field it is initialised only after super returns; the log calls in the
	 * constructor run after that point and see its value.
	 */
	public   String  TAG="GetFreightRequest";
	public GetFreightRequest(String sysName,String cityCode,String districtCode,String receiverAddress,int[] hsids,Listener<BaseResponseBean<FreightBean>> listener){
		
		// The helper is static because it runs as a super argument, before the object exists.
		super(ConstantsNetInterface.getServiceChargeURL(), setParamers(sysName, cityCode, districtCode, receiverAddress, hsids), "SA001", listener);
		LogUtils.e(TAG,"url:"+ConstantsNetInterface.getServiceChargeURL()+"参数:"+setParamers(sysName, cityCode, districtCode, receiverAddress, hsids));
		LogUtils.e(TAG,"transCode:"+"SA001");
		
	}
	
	@Override
	protected FreightBean parse(String response) throws NetroidError {
		FreightBean freightBean=JsonUtils.getObject(response, FreightBean.class);
		
		return freightBean;
	}
	
	/**
	 * 获取商品的运费
	 * @param sysName 用户标识
	 * @param cityCode 用户选中的地址的城市的地区的编码
	 * @param districtCode 用户选中的城地址的区域的编码
	 * @param receiverAddress 用户选中的地址的名称
	 * @param products 商品id的集合
	 * @return
	 */
	private static Map<String, String> setParamers(String sysName,String cityCode,String districtCode,String receiverAddress,int[] products) {
		Map<String, String> paramers = new HashMap<String, String>();
		// sysName is sent under the key userId. Null arguments are stored as they are, since
		// HashMap accepts null values.
		paramers.put("userId", sysName);
		paramers.put("version", "2.2.0");
		// The int array becomes one JSON string because every form value must be a String.
		String hsidsJson=GsonUtil.objectToJson(products);
		paramers.put("products", hsidsJson);
		paramers.put("cityCode", cityCode);
		paramers.put("districtCode", districtCode);
		paramers.put("receiverAddress", receiverAddress);
		// Added last, so any same-named BuryingPointUtil entry overrides the keys above.
		paramers.putAll(BuryingPointUtil.getBuryingPoint(true));
		return paramers;
	}

   
   
}
