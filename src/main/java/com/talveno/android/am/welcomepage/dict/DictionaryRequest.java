/*
 * POST request that fetches the data dictionary and parses the reply into a string-to-string
 * Hashtable, the type DictManager stores. The parameters are a fixed version plus the tracking
 * fields from BuryingPointUtil, sent with the code D0001.
 */
package com.talveno.android.am.welcomepage.dict;

import com.google.gson.reflect.TypeToken;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.GsonUtil;
import com.talveno.android.am.viewutils.BuryingPointUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class DictionaryRequest extends TileExpertBasePostRequest<Hashtable<String, String>> {

    private static final String TAG = "DictionaryRequest";

    public DictionaryRequest(Listener<BaseResponseBean<Hashtable<String, String>>> listener) {
        super(ConstantsNetInterface.getDictUrl(), setDictionaryRequestParams(), "D0001", listener);
        // setDictionaryRequestParams builds a new map on each call, so this logs a second map
        // built the same way, not the one passed to super.
        LogUtils.e(TAG, "url:" + ConstantsNetInterface.getDictUrl() + "参数配置" + setDictionaryRequestParams());
        LogUtils.e(TAG, "transcode:" + "D0001");
    }

    @Override
    protected Hashtable<String, String> parse(String json) throws NetroidError {
        // The anonymous TypeToken subclass keeps the generic Hashtable type that erasure would
        // otherwise lose, so Gson knows the target map type.
        Type type = new TypeToken<Hashtable<String, String>>() {
        }.getType();
        Hashtable<String, String> mapV = (Hashtable<String, String>) GsonUtil.jsonToMap(json, type);
        return mapV;
    }

    public static Map<String, String> setDictionaryRequestParams() {
        Map<String, String> requestPramas = new HashMap<String, String>();
        requestPramas.put("version", "2.2.0");

        //添加配置数据
        requestPramas.putAll(BuryingPointUtil.getBuryingPoint(true));
        return requestPramas;
    }
}
