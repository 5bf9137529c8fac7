/*
 * Backs a ListView of district rows, each showing one entry's district name. The row whose
 * position equals the stored selected index gets the app red background, and every other row is
 * transparent. setSelectedPosition only stores the index and does not call notifyDataSetChanged,
 * so the highlight moves only when the list next asks for its views.
 */
package com.talveno.android.am.ordersubmit.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.ordersubmit.bean.CityAreaBean;

import java.util.ArrayList;

public class CitySelectAdapter extends BaseAdapter {
    Context context;
    ArrayList<CityAreaBean> list;

    /**
     * 当前被选中的 item 位置
     */
    private int selectedPosition;

    public CitySelectAdapter(Context context, ArrayList<CityAreaBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The field defaults to 0, so the first row is highlighted until this is called.
     */
    public void setSelectedPosition(int postion) {
        selectedPosition = postion;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyHolder myHolder = null;
        if (myHolder == null) {
            myHolder = new MyHolder();
            // Inflating with a null parent means layout params declared on the item layout's root
            // are not applied to the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_ordersubmit_cityarea_listview_item, null);
            myHolder.textView = (TextView) convertView.findViewById(R.id.fragment_ordersubmit_listview_item_tv_cityName);
            convertView.setTag(myHolder);
        } else {
            myHolder = (MyHolder) convertView.getTag();
        }
        // The background is set on every bind, in both branches, so a reused row never keeps the
        // old highlight.
        if (position == selectedPosition) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.app_red_color));
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        // The label is the entry's district name, read fresh from the list for this position.
        myHolder.textView.setText(list.get(position).getDistrictName());
        return convertView;
    }

    class MyHolder {
        TextView textView;
    }
}
