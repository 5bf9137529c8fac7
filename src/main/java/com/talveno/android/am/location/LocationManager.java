/*
 * Keeps one process-wide holder of the current city and the opened-city list. On creation it reads
 * the chosen city from preferences. A city-list response then replaces the list and, when no city
 * code is known yet, takes the first opened city as current. Callers build the response listener
 * with initGetCityListRequestListener before requestCityList, and may cancel the latest request.
 * The setters change only memory; nothing here writes preferences back.
 */
package com.talveno.android.am.location;

import android.content.Context;

import com.talveno.android.am.BuildConfig;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.location.bean.CityBean;
import com.talveno.android.am.location.request.GetCityListRequest;
import com.talveno.android.am.wallet.Utils.MyPreferenceManager;

import java.util.ArrayList;

/**
 * The current city and the list of opened cities. The current city is the one chosen in
 * CityFragment (prefs cityCode, cityName, cityMap), else the first opened city. This build has
 * no location device, so the located city (map name) stays empty.
 */
public class LocationManager {

    private static final String TAG = "LocationManager";

    /**
     * Replaced by getInstance whenever a different application context is passed.
     */
    private static LocationManager mInstance;

    private final Context mContext;
    private String currentCityCode;
    private String currentCityName;
    private String currentMapCode;
    private String currentMapName = "";
    private ArrayList<CityBean> mCityBeanList = new ArrayList<CityBean>();
    private GetCityListRequest mCityListRequest;
    private Listener<BaseResponseBean<ArrayList<CityBean>>> mCityListListener;

    private LocationManager(Context context) {
        mContext = context;
        MyPreferenceManager preferences = MyPreferenceManager.getInstance(context);
        currentCityCode = preferences.readString("cityCode", "");
        currentCityName = preferences.readString("cityName", "");
        // Missing keys read as "", which the city-list listener treats the same as no chosen city.
        currentMapCode = preferences.readString("cityMap", "");
    }

    /** The context may be null once the manager exists. */
    public static synchronized LocationManager getInstance(Context context) {
        // The first call needs a non-null context, since context.getApplicationContext() is called
        // when no instance exists. A new instance rereads preferences and starts without the held
        // list, listener and request.
        if (mInstance == null || (context != null && mInstance.mContext != context.getApplicationContext())) {
            mInstance = new LocationManager(context.getApplicationContext());
        }
        return mInstance;
    }

    /** Starts locating; there is no location device here. */
    public void initBaiduMap() {
        Log.v(TAG, "no location service: the located city stays empty");
    }

    public void stopBaiduMap() {
    }

    public void initGetCityListRequestListener() {
        mCityListListener = new Listener<BaseResponseBean<ArrayList<CityBean>>>() {
            @Override
            public void onSuccess(BaseResponseBean<ArrayList<CityBean>> response) {
                if (response != null && response.getData() != null) {
                    mCityBeanList = response.getData();
                    // Fills the current city only when none is set, so a chosen city survives
                    // every refresh; an empty list leaves it empty.
                    if ((currentCityCode == null || currentCityCode.length() == 0) && !mCityBeanList.isEmpty()) {
                        CityBean first = mCityBeanList.get(0);
                        currentCityCode = first.getCityCode();
                        currentCityName = first.getCityName();
                        currentMapCode = first.getMapCode();
                    }
                }
            }

            @Override
            public void onError(NetroidError error) {
                Log.e(TAG, "city list: " + error.getMessage());
            }
        };
    }

    public void requestCityList(boolean forceUpdate) {
        // Each call replaces the held request, so cancelCityListRequest reaches only the newest
        // one.
        mCityListRequest = new GetCityListRequest(currentCityCode, BuildConfig.VERSION_NAME, mCityListListener);
        mCityListRequest.setForceUpdate(forceUpdate);
        NetroidManager.getInstance().addToRequestQueue(mCityListRequest);
    }

    public void cancelCityListRequest() {
        if (mCityListRequest != null) {
            mCityListRequest.cancel();
        }
    }

    /**
     * Returns the held list itself, which a later response replaces with a new list object.
     */
    public ArrayList<CityBean> getmCityBeanList() {
        return mCityBeanList;
    }

    public String getCurrentCityCode() {
        // The three getters turn null into "", so callers can compare the values without null
        // checks.
        return currentCityCode == null ? "" : currentCityCode;
    }

    public void setCurrentCityCode(String currentCityCode) {
        this.currentCityCode = currentCityCode;
    }

    public String getCurrentCityName() {
        return currentCityName == null ? "" : currentCityName;
    }

    public void setCurrentCityName(String currentCityName) {
        this.currentCityName = currentCityName;
    }

    public String getCurrentMapCode() {
        return currentMapCode == null ? "" : currentMapCode;
    }

    public void setCurrentMapCode(String currentMapCode) {
        this.currentMapCode = currentMapCode;
    }

    public String getCurrentMapName() {
        // Never assigned after its initializer, so it is always "" here.
        return currentMapName;
    }
}
