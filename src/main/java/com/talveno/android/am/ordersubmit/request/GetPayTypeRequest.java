/*
 * Loads the available payment methods from the common URL under transaction code "PM001". The form
 * carries only a fixed version and the BuryingPointUtil entries, so the listener is the only
 * constructor argument. parse reads the response content as a list of PayTypeBean through
 * JsonUtils.getObjects.
 */
package com.talveno.android.am.ordersubmit.request;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.ordersubmit.bean.PayTypeBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;
import com.talveno.android.am.wallet.Utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取支付方式
 */
public class GetPayTypeRequest extends TileExpertBasePostRequest<List<PayTypeBean>> {

	public GetPayTypeRequest(Listener<BaseResponseBean<List<PayTypeBean>>> listener) {
		// getParamers is called once for the request and again for the log line, which yields two
		// separate maps.
		super(ConstantsNetInterface.getCommonURL(), getParamers(), "PM001", listener);
		LogUtils.e("url:", ConstantsNetInterface.getCommonURL() + "参数:" + getParamers());
		LogUtils.e("transCode:", "PM001");

	}

	@Override
	protected List<PayTypeBean> parse(String response) throws NetroidError {
		List<PayTypeBean> listPayType = new ArrayList<PayTypeBean>();
		// Each element of the response is converted to a PayTypeBean by JsonUtils.
		listPayType = JsonUtils.getObjects(response, PayTypeBean.class);
		return listPayType;
	}

	/**
	 * 获取支付方式的请求参数（版本号和埋点参数）
	 * @return
	 */
	protected static Map<String, String> getParamers() {
		HashMap<String, String> paramers = new HashMap<String, String>();
		paramers.put("version", "2.2.0");
		// These entries are put after version and override it on a key clash.
		paramers.putAll(BuryingPointUtil.getBuryingPoint(true));
		return paramers;
	}
}
