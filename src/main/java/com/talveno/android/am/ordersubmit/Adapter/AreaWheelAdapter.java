/*
 * Supplies district names to a wheel picker. The wheel asks this adapter for the item count and
 * for the label at each index, and both answers come from the district list given to the
 * constructor.
 */
package com.talveno.android.am.ordersubmit.Adapter;

import android.content.Context;

import com.talveno.android.am.commoncomponents.wheel.adapter.AbstractWheelTextAdapter;
import com.talveno.android.am.ordersubmit.bean.CityAndAreaBean;

import java.util.ArrayList;
import java.util.List;

public class AreaWheelAdapter extends AbstractWheelTextAdapter {
    private List<CityAndAreaBean.DistrictsEntity> lists = new ArrayList<>();

    /**
     * The passed list replaces the empty default and is held by reference, so later count and
     * label calls see any change made to that list.
     */
    public AreaWheelAdapter(Context context, List<CityAndAreaBean.DistrictsEntity> datas) {
        super(context);
        lists = datas;
    }


    @Override
    protected CharSequence getItemText(int index) {
        CityAndAreaBean.DistrictsEntity districtsEntity = lists.get(index);
        return districtsEntity.getDistrictName();
    }

    @Override
    public int getItemsCount() {
        return lists.size();
    }
}
