/*
 * Sends the app update check, transaction UM001, to the common URL with version, service system
 * and tracking parameters, then parses the response into a VersionBean for the listener.
 */
package com.talveno.android.am.versionupdate.request;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.commoncomponents.netdataprocess.TileExpertBasePostRequest;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.versionupdate.bean.VersionBean;
import com.talveno.android.am.viewutils.BuryingPointUtil;
import com.talveno.android.am.wallet.Utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Descrition:app升级
 */

public class CheckUpdateRequest extends
        TileExpertBasePostRequest<VersionBean> {

    public CheckUpdateRequest(
            Listener<BaseResponseBean<VersionBean>> listener) {
        // getParamers is static so it can run inside the super arguments.
        super(ConstantsNetInterface.getCommonURL(), getParamers(), "UM001", listener);
        // Builds the parameter map again just to log it.
        LogUtils.e("url:"+ConstantsNetInterface.getCommonURL()+"参数"+getParamers().toString());
        LogUtils.e("transcode","UM001");
    }

    @Override
    protected VersionBean parse(String orig_data)
            throws NetroidError {
            // No check is made here: whatever getObject returns, null included, goes to the
            // listener.
            VersionBean versionBean = JsonUtils.getObject(orig_data, VersionBean.class);
            return versionBean;
    }
    protected static Map<String, String> getParamers() {
        HashMap<String, String>  paramers=new HashMap<>();
        paramers.put("version", "2.2.0");
        paramers.put("serviceSystem", "APP");//服务系统

        Map<String,String> buryingPoint=BuryingPointUtil.getBuryingPoint(true);
        // Added after the fixed entries, so tracking keys would replace version or serviceSystem
        // if they shared a name.
        paramers.putAll(buryingPoint);

        return paramers;
    }


}
