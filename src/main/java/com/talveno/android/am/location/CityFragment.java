/*
 * Lets the user pick a city, either from a grid of cities supplied by LocationManager or by
 * tapping the current-location text. Both paths end in goToHomePage, which saves the chosen city's
 * code, name and map code to preferences and to LocationManager. It then returns the name to the
 * host activity with CITY_RESULT_OK, finishes that activity and stops the map location. Views are
 * found and wired in onViewCreated; the preference manager used on selection is fetched in
 * initData right after.
 */
package com.talveno.android.am.location;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.commoncomponents.customview.GridViewForListView;
import com.talveno.android.am.location.adapter.CityGridViewAdapter;
import com.talveno.android.am.location.bean.CityBean;
import com.talveno.android.am.wallet.Utils.MyPreferenceManager;

import java.util.ArrayList;

/**
 * 城市选择
 */
public class CityFragment extends BaseFragment {
    public static final String TAG = CityFragment.class.getSimpleName();

    /**
     * The same "city" key is written in setCityBean, and the caller reads the chosen name under
     * it.
     */
    public static final String CITY = "city";//城市名称key
    public static final int CITY_RESULT_OK = 200;//选择城市成功的结果码

    private GridViewForListView gridView;
    private TextView mLocationTextView;
    private TextView mEmptyTextView;

    private CityGridViewAdapter adapter;
    private ArrayList<CityBean> cityList;

    private OnGridViewClickListener mOnGridViewClickListener;
    private LayoutInflater inflater;
    private MyPreferenceManager preferenceManager;

    /**
     * Only ever set to true in this class; once a click on the location text sets it, it stays
     * true for the fragment's lifetime.
     */
    private boolean isOpen = false;//记录该城市是否已开通

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        // Returning null when there is no container means onViewCreated is not called, so no views
        // are looked up or wired.
        return container == null ? null : inflater.inflate(R.layout.fragment_city, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews must run first because initViews uses gridView and mLocationTextView; initData
        // then fetches the preference manager, which is only read later, on a city click.
        findViews(view);
        initViews(savedInstanceState);
        initData(savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        setTitle("选择城市");
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        preferenceManager = MyPreferenceManager.getInstance(getActivity());
    }

    @Override
    protected void findViews(View view) {
        mLocationTextView = (TextView) view.findViewById(R.id.fragment_city_location);
        gridView = (GridViewForListView) view.findViewById(R.id.fragment_city_gridview);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initAdapter();
        // The click handler below matches cities by checking whether this text contains their
        // names.
        mLocationTextView.setText(LocationManager.getInstance(getActivity()).getCurrentMapName());
        mLocationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              //点击当前定位城市时候
                cityList = LocationManager.getInstance(getActivity()).getmCityBeanList();
                CityBean cityBean = null;

                // A substring match, so a shown name such as "Hangzhou City" matches a current
                // city name "Hangzhou".
                if (mLocationTextView.getText().toString().contains(LocationManager.getInstance(getActivity()).getCurrentCityName())) {
                    cityBean = new CityBean();
                    cityBean.setCityCode(LocationManager.getInstance(getActivity()).getCurrentCityCode());
                    cityBean.setCityName(LocationManager.getInstance(getActivity()).getCurrentCityName());
                    cityBean.setMapCode(LocationManager.getInstance(getActivity()).getCurrentMapCode());
                    isOpen = true;
                }

                // The loop does not break, so when several names are contained in the text, the
                // last one in the list wins and replaces any bean built above.
                if (cityList != null) {
                    for (CityBean cb : cityList) {
                        if (mLocationTextView.getText().toString().contains(cb.getCityName())) {
                            isOpen = true;
                            cityBean = cb;
                        }
                    }
                }
                if (isOpen) {
                    goToHomePage(cityBean);
                } else {
                    Toast.makeText(getActivity(), "当前城市未开通！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initAdapter() {
        // The adapter is created once and kept; the listener and grid adapter are set again on
        // each call because gridView is a new view each time.
        if (adapter == null) {
            adapter = new CityGridViewAdapter(getActivity(), LocationManager.getInstance(getActivity()).getmCityBeanList());
        }
        mOnGridViewClickListener = new OnGridViewClickListener() {
            @Override
            public void OnItemClick(View view, CityBean cityBean) {
                goToHomePage(cityBean);
            }
        };
        adapter.setOnGridViewClickListener(mOnGridViewClickListener);
        gridView.setAdapter(adapter);
    }

    /**
     * 当点击其中一个城市时候，设置当前地图定位城市返回到主界面
     *
     * @param cityBean
     */
    private void setCityBean(CityBean cityBean) {
        // The map code is stored under the key "cityMap", alongside "cityCode" and "cityName".
        preferenceManager.writeString("cityCode", cityBean.getCityCode());
        preferenceManager.writeString("cityName", cityBean.getCityName());
        preferenceManager.writeString("cityMap", cityBean.getMapCode());

        LocationManager.getInstance(getActivity()).setCurrentCityCode(cityBean.getCityCode());
        LocationManager.getInstance(getActivity()).setCurrentMapCode(cityBean.getMapCode());
        LocationManager.getInstance(getActivity()).setCurrentCityName(cityBean.getCityName());
        Intent intent = new Intent();
        intent.putExtra("city", cityBean.getCityName());
        // Finishing the host activity delivers CITY_RESULT_OK and the city name to whoever started
        // it for a result.
        getActivity().setResult(CITY_RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * 选择城市后设置该城市并返回，然后停止地图定位
     *
     * @param cityBean
     */
    private void goToHomePage(CityBean cityBean) {

        String ci = LocationManager.getInstance(getActivity()).getCurrentCityName();
        // Both branches call setCityBean the same way, so the outcome does not depend on whether
        // the city changed.
        if (!cityBean.getCityName().equals(ci)) {
            //更换了城市
            setCityBean(cityBean);
        } else {
            //没有更换城市
            setCityBean(cityBean);
        }
        // finish() in setCityBean does not stop this method, so the map location is still stopped
        // after the result is set.
        LocationManager.getInstance(getActivity()).stopBaiduMap();
    }


    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    /**
     * 对外提供的接口回调
     */
    public interface OnGridViewClickListener {
        /**
         * The adapter calls this with the clicked view and its CityBean; initAdapter routes it to
         * goToHomePage.
         */
        void OnItemClick(View view, CityBean cityBean);
    }
}
