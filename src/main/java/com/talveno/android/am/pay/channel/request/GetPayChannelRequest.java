/*
 * Asks the server which payment channels apply to an order and turns the JSON reply into a list of
 * channel beans. The parameters are built by a static helper because the super call must come
 * first.
 */
package com.talveno.android.am.pay.channel.request;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.pay.channel.bean.PayChannelBean;
import com.talveno.android.am.wallet.Utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 功能描述:支付页面获取支付渠道request
 * 
 */
public final class GetPayChannelRequest extends
		TileExpertBasePostRequest<List<PayChannelBean>> {
	public GetPayChannelRequest(
			Listener<BaseResponseBean<List<PayChannelBean>>> listener 
            , String sysName
            , String orderCode) {
		// Sends to the channel endpoint under transaction code FNCN1 with the system name, order
		// code and a fixed version.
		super(ConstantsNetInterface.getPayChannel(), getParamers(
		                sysName, orderCode), "FNCN1", listener);

		// Calls the helper again only for logging, which builds a second map with the same
		// entries.
		LogUtils.e("url:", ConstantsNetInterface.getPayChannel() + ", args:"
                        + getParamers(sysName, orderCode));
		LogUtils.e("transCode:", "FNCN1");
	}

	@Override
	protected List<PayChannelBean> parse(String content) throws NetroidError {
		// The whole reply is mapped to a list of beans; their field names must match the JSON
		// keys.
		return JsonUtils.getObjects(content,
				PayChannelBean.class);
	}

	/**
	 * 自定义接口参数填充方法
	 */
	private static Map<String, String> getParamers(String sysName, String orderCode) {
		Map<String, String> paramers = new HashMap<String, String>();
		paramers.put("version", "2.2.0");
		paramers.put("sysName", sysName);
		paramers.put("orderCode", orderCode);
		return paramers;
	}

}
