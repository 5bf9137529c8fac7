/*
 * Fetches the payment methods that apply to specific products for the order-submit screen, under
 * transaction code "PM161" at the pay-type URL. The form holds exactly four keys: version, userId,
 * cityCode and products, with no BuryingPointUtil entries. products arrives as a ready-made
 * string, so nothing is serialized here. parse returns the list that JsonUtils.getObjects builds
 * from the response content.
 */
package com.talveno.android.am.ordersubmit.request;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.ordersubmit.bean.PaytypeProductBean;
import com.talveno.android.am.wallet.Utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单提交界面 网络请求 
 * 获取商品支付方式
 */
public class GetPayTypeWithProuductRequest extends TileExpertBasePostRequest<List<PaytypeProductBean>> {

	/**
	 * The constructor takes listener, cityCode, products, userid in that order, while getParamers
	 * takes userId, cityCode, hsids, so the constructor reorders them.
	 */
	public GetPayTypeWithProuductRequest(Listener<BaseResponseBean<List<PaytypeProductBean>>> listener, String cityCode, String products, String userid) {
		super(ConstantsNetInterface.getPaytype(), getParamers(userid, cityCode, products), "PM161", listener);
		LogUtils.e("url:", ConstantsNetInterface.getPaytype() + "参数:" + getParamers(userid, cityCode, products));
		LogUtils.e("transCode:", "PM161");
	}

	@Override
	protected List<PaytypeProductBean> parse(String response) throws NetroidError {

		// The list from JsonUtils is returned directly, without copying or logging.
		return JsonUtils.getObjects(response, PaytypeProductBean.class);
	}

	/**
		 * 商品id列表 应用对应的参数
		 * @param userId 用户id
		 * @param cityCode 城市编码
		 * @param hsids 商品id列表
		 * @return
		 */
	protected static Map<String, String> getParamers(String userId, String cityCode, String hsids) {
		HashMap<String, String> paramers = new HashMap<String, String>();
		// Null arguments are stored as null values, since HashMap allows them; no key is skipped.
		paramers.put("version", "2.2.0");
		paramers.put("userId", userId);
		paramers.put("cityCode", cityCode);
		paramers.put("products", hsids);
		return paramers;
	}
}
