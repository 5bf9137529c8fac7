/*
 * Fetches a page of orders by sending a POST to the order URL with transaction code "OR903". Gson
 * parses the response JSON as an array of OrderListItemBean for the listener. Five filter and
 * paging values are optional, and each is sent only when non-empty. The static helper builds the
 * parameters once for the request and once more for the log line.
 */
package com.talveno.android.am.order.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.order.bean.OrderListItemBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * <订单列表></>
 */
public class OrderListRequest extends TileExpertBasePostRequest<ArrayList<OrderListItemBean>> {
    private final static String TAG = "OrderListRequest";

    public OrderListRequest(String sysName,
                            String orderStatus,
                            String pageNo,
                            String page,
                            String queryType,
                            Listener<BaseResponseBean<ArrayList<OrderListItemBean>>> listener) {
        // The parameter map is built inside the super call, since a constructor can run nothing
        // before it.
        super(ConstantsNetInterface.getOrderURL(),
                setOrderListRequestParams(sysName,orderStatus, pageNo, page, queryType),
                "OR903", listener);
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getOrderURL() + "参数:" + setOrderListRequestParams(sysName,orderStatus, pageNo, page, queryType));
        LogUtils.e(TAG, "transcode:" + "OR903");
    }

    @Override
    protected ArrayList<OrderListItemBean> parse(String content) throws NetroidError {


        // The anonymous TypeToken subclass keeps the generic element type, which erasure would
        // otherwise lose, so Gson can build OrderListItemBean elements rather than generic maps.
        Type type = new TypeToken<ArrayList<OrderListItemBean>>() {
        }.getType();
        // The cast is unchecked; the list is logged and returned as parsed.
        ArrayList<OrderListItemBean> orderListItemBeanList = (ArrayList<OrderListItemBean>) GsonUtil.jsonToList(content, type);
        LogUtils.e(TAG, "orderListItemBeanList:" + orderListItemBeanList);
        return orderListItemBeanList;
    }

    /**
     * "version" is always the fixed value. Each of the five arguments is checked on its own with
     * TextUtils.isEmpty. For example, sysName "x", orderStatus "", pageNo "1", page "10" and
     * queryType null give version, sysName, pageNo and page, plus the BuryingPointUtil entries,
     * which are merged last and replace any shared key.
     */
    public static Map<String, String> setOrderListRequestParams(String sysName,
                                                                String orderStatus,
                                                                String pageNo,
                                                                String page,
                                                                String queryType) {
        Map<String, String> requestPramas = new HashMap<String, String>();
        requestPramas.put("version", "2.2.0"); //TODO  是不是应该读取
        if (!TextUtils.isEmpty(sysName)) {
            requestPramas.put("sysName", sysName);
        }
        // orderStatus is sent only when it is non-empty itself, whatever sysName holds.
        if (!TextUtils.isEmpty(orderStatus)) {
            requestPramas.put("orderStatus", orderStatus);
        }
        if (!TextUtils.isEmpty(pageNo)) {
            requestPramas.put("pageNo", pageNo);
        }
        if (!TextUtils.isEmpty(page)) {
            requestPramas.put("page", page);
        }
        if (!TextUtils.isEmpty(queryType)) {
            requestPramas.put("queryType", queryType);
        }
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }


}
