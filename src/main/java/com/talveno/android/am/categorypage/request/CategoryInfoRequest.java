/*
 * Builds the POST request for category data. The constructor assembles the parameters from
 * version, city code and shared tracking entries, then passes the category URL, those parameters,
 * transcode HP702 and the caller's listener to the base request. parse later maps the response
 * JSON to a CategoryListBean and returns it unchanged.
 */
package com.talveno.android.am.categorypage.request;

import android.text.TextUtils;

import com.talveno.android.am.categorypage.bean.CategoryListBean;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.constants.ConstantsTranscode;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.util.HashMap;
import java.util.Map;

public class CategoryInfoRequest extends TileExpertBasePostRequest<CategoryListBean> {
    private static final String TAG=" CategoryInfoRequest";
    public CategoryInfoRequest(String version,String cityCode,Listener<BaseResponseBean<CategoryListBean>> listener) {
        super(ConstantsNetInterface.getCategoryURL(),setCategoryInfoRequestParams(version,cityCode), ConstantsTranscode.HP702,listener);
        // This log call runs setCategoryInfoRequestParams a second time, so the map it prints is
        // freshly built and is not the instance given to super.
        LogUtils.e(TAG,"url:"+ConstantsNetInterface.getCategoryURL()+"参数:"+setCategoryInfoRequestParams(version,cityCode));
        LogUtils.e(TAG,"transcode:"+ConstantsTranscode.HP702);
    }

    @Override
    protected CategoryListBean parse(String result) throws NetroidError {
        // The Gson result is cast and returned as is; the extra local only feeds the log line.
        CategoryListBean responeBean = (CategoryListBean) GsonUtil.jsonToBean(result, CategoryListBean.class);
        CategoryListBean categoryTileBeanList = responeBean;
        LogUtils.e(TAG,"CategoryListBean:"+categoryTileBeanList);
        return categoryTileBeanList;
    }

    //请求参数通用配置
    public static Map<String,String> setCategoryInfoRequestParams(String version,String cityCode){
        // Tracking entries are merged last, so a tracking key equal to version or cityCode
        // replaces the caller's value.
        Map<String,String> requestPramas=new HashMap<String,String>();
        // TextUtils.isEmpty is true for null and for zero length, so version "1" with cityCode
        // null yields only the version key before tracking entries are added.
        if (!TextUtils.isEmpty(version)) {
            requestPramas.put("version", version);
        }
        if (!TextUtils.isEmpty(cityCode)) {
            requestPramas.put("cityCode",cityCode);
        }
        //添加公共的埋点信息
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }
}
