/*
 * Shows a list of CityBean objects as a grid, with one text cell per city showing its name.
 * getView inflates a cell only when no recycled view is given. It keeps the TextView in a
 * ViewHolder stored as the view's tag and rebinds the text and click handler on every call. A tap
 * passes the tapped CityBean to the listener given to setOnGridViewClickListener, which must be
 * set before any cell is tapped.
 */
package com.talveno.android.am.location.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.core.utils.ListUtils;
import com.talveno.android.am.location.CityFragment;
import com.talveno.android.am.location.bean.CityBean;

import java.util.List;

public class CityGridViewAdapter extends BaseAdapter {
    private String TAG = "CityGridViewAdapter";
    private LayoutInflater inflater;
    private Context mContext;
    private List<CityBean> cityList;
    private CityFragment.OnGridViewClickListener mOnGridViewClickListener;

    public CityGridViewAdapter(Context context, List<CityBean> cityList) {
        inflater = LayoutInflater.from(context);
        this.cityList = cityList;
        mContext = context;
    }

    @Override
    public int getCount() {
        // Reports zero cells when ListUtils treats the list as empty, so the grid can be attached
        // before data arrives.
        return ListUtils.isEmpty(cityList)?0:cityList.size();
    }

    @Override
    public Object getItem(int position) {
        return cityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids stay stable only while the list is not reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.fragment_city_grid_item, null);

            holder.productCityName = (TextView) convertView.findViewById(R.id.fragment_city_grid_text);
            convertView.setTag(holder);
        } else {
            // A recycled cell already carries the ViewHolder set in the branch above, so
            // findViewById is not repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.productCityName.setText(cityList.get(position).getCityName());
        // The handler is replaced on every bind because a recycled cell would otherwise keep one
        // that captured the position it showed before.
        holder.productCityName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnGridViewClickListener.OnItemClick(v, cityList.get(position));
            }
        });
        return convertView;
    }

    public void setOnGridViewClickListener(CityFragment.OnGridViewClickListener onGridViewClickListener) {
        mOnGridViewClickListener = onGridViewClickListener;
    }

    private class ViewHolder {
        TextView productCityName;
    }

}
