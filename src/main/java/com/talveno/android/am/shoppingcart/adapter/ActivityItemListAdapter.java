/*
 * Feeds the order page's promotion list. Each row inflates item_order_activity once and keeps its
 * views in an ActivityTypeItemViewHolder stored in the row's tag. On every getView, the row gets
 * the activity's short name.
 */
package com.talveno.android.am.shoppingcart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.productdetail.holder.ActivityTypeItemViewHolder;
import com.talveno.android.am.shoppingcart.bean.ActivieItemBean;

import java.util.ArrayList;

/**
 * The promotions of the order page (active-list request): one row per activity, a mark and its
 * short name.
 */
public class ActivityItemListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference: changes made by the caller show after notifyDataSetChanged.
     */
    private ArrayList<ActivieItemBean> mList;

    public ActivityItemListAdapter(Context context, ArrayList<ActivieItemBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ActivieItemBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id; the rows have no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActivityTypeItemViewHolder viewHolder;
        // A recycled row already has its holder in the tag, so it is neither inflated nor looked
        // up again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_activity, parent, false);
            viewHolder = new ActivityTypeItemViewHolder();
            viewHolder.activityType_img = (ImageView) convertView.findViewById(R.id.activityType_img);
            viewHolder.shortName_tv = (TextView) convertView.findViewById(R.id.shortName_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ActivityTypeItemViewHolder) convertView.getTag();
        }
        viewHolder.shortName_tv.setText(mList.get(position).getShortName());
        return convertView;
    }
}
