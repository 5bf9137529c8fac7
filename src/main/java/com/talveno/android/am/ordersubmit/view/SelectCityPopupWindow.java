package com.talveno.android.am.ordersubmit.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talveno.android.am.R;
import com.talveno.android.am.ordersubmit.bean.CityAndAreaBean;
import com.talveno.android.am.ordersubmit.event.SelectCityEvent;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The city and district picker of the address form, sliding up from the bottom: the cities on
 * the left, the chosen city's districts on the right (the first of each is chosen at the
 * start). Confirm posts a SelectCityEvent with the chosen city and district on EventBus, then
 * calls confirmListener; cancel calls cancelListener.
 */
public class SelectCityPopupWindow extends PopupWindow {

    private final List<CityAndAreaBean> mCities;
    private final ArrayAdapter<String> mDistrictAdapter;
    private final ListView mDistrictList;
    private int mCityIndex;
    private int mDistrictIndex;

    public SelectCityPopupWindow(Activity context, List<CityAndAreaBean> cities,
            View.OnClickListener cancelListener, final View.OnClickListener confirmListener) {
        super(context);
        mCities = cities == null ? new ArrayList<CityAndAreaBean>() : cities;
        View view = LayoutInflater.from(context).inflate(R.layout.selectcity_popup, null);

        List<String> cityNames = new ArrayList<String>();
        for (CityAndAreaBean city : mCities) {
            cityNames.add(city.getCityName());
        }
        ListView cityList = (ListView) view.findViewById(R.id.selectcity_cities);
        cityList.setAdapter(new ArrayAdapter<String>(context, R.layout.selectcity_item, cityNames));
        mDistrictList = (ListView) view.findViewById(R.id.selectcity_districts);
        mDistrictAdapter = new ArrayAdapter<String>(context, R.layout.selectcity_item, new ArrayList<String>());
        mDistrictList.setAdapter(mDistrictAdapter);

        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                showDistricts(position);
            }
        });
        mDistrictList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                mDistrictIndex = position;
            }
        });
        if (!mCities.isEmpty()) {
            cityList.setItemChecked(0, true);
            showDistricts(0);
        }

        view.findViewById(R.id.selectcity_cancel).setOnClickListener(cancelListener);
        view.findViewById(R.id.selectcity_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postSelection();
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.selectcity_background)));
    }

    /**
     * Lists the districts of the city at index and chooses the first.
     */
    private void showDistricts(int index) {
        mCityIndex = index;
        mDistrictIndex = 0;
        mDistrictAdapter.clear();
        List<CityAndAreaBean.DistrictsEntity> districts = mCities.get(index).getDistricts();
        if (districts != null) {
            for (CityAndAreaBean.DistrictsEntity district : districts) {
                mDistrictAdapter.add(district.getDistrictName());
            }
        }
        mDistrictList.clearChoices();
        if (!mDistrictAdapter.isEmpty()) {
            mDistrictList.setItemChecked(0, true);
            mDistrictList.setSelection(0);
        }
    }

    /**
     * Posts the chosen city and district; nothing when there is no district to choose.
     */
    private void postSelection() {
        if (mCityIndex >= mCities.size()) {
            return;
        }
        CityAndAreaBean city = mCities.get(mCityIndex);
        List<CityAndAreaBean.DistrictsEntity> districts = city.getDistricts();
        if (districts == null || mDistrictIndex >= districts.size()) {
            return;
        }
        SelectCityEvent event = new SelectCityEvent();
        event.setmCurrenCityName(city.getCityName());
        event.setmCurrenCityCode(city.getCityCode());
        event.setDistrictsEntity(districts.get(mDistrictIndex));
        EventBus.getDefault().post(event);
    }
}
