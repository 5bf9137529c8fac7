/*
 * Feeds city names to a wheel picker, one row per entry in list order. The wheel reads the count
 * and each label from the city list given to the constructor.
 */
package com.talveno.android.am.ordersubmit.Adapter;

import android.content.Context;

import com.talveno.android.am.commoncomponents.wheel.adapter.AbstractWheelTextAdapter;
import com.talveno.android.am.ordersubmit.bean.CityAndAreaBean;

import java.util.ArrayList;
import java.util.List;

public class CityWheelAdapter extends AbstractWheelTextAdapter {
    private List<CityAndAreaBean> lists = new ArrayList<>();

    public CityWheelAdapter(Context context, List<CityAndAreaBean> datas) {
        super(context);
        lists = datas;
    }


    @Override
    protected CharSequence getItemText(int index) {
        // The index comes from the wheel and must lie between 0 and getItemsCount() minus 1, or
        // list.get throws.
        CityAndAreaBean cityAndAreaBean = lists.get(index);
        return cityAndAreaBean.getCityName();
    }

    @Override
    public int getItemsCount() {
        return lists.size();
    }
}
