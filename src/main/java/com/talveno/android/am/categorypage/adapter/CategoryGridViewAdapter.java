/*
 * Fills a grid with second-level categories, each cell a round image loaded from the bean's image
 * URL plus its navigation name. Recycled cells keep their views in a ViewHolder tag, and each bind
 * attaches a click handler on the image that passes the tapped bean to the listener. setData only
 * swaps the list, so the caller must call notifyDataSetChanged afterwards, and
 * setOnRecyclerViewClickListener must run before any image is tapped, as the handler calls the
 * listener without a null check.
 */
package com.talveno.android.am.categorypage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.categorypage.CategoryFirstLevelFragment;
import com.talveno.android.am.categorypage.bean.CategoryInfoBean;
import com.talveno.android.am.commoncomponents.customview.CircleImageView;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryGridViewAdapter extends BaseAdapter {

    private String TAG = "CategorySecondLevelAdapter";
    private LayoutInflater inflater;
    /**
     * Stored by reference from the constructor or setData and read at click time as well as bind
     * time.
     */
    private List<CategoryInfoBean> gridData;
    private CategoryFirstLevelFragment.OnRecyclerViewClickListener mOnGridViewClickListener;
    
    public CategoryGridViewAdapter(Context context, List<CategoryInfoBean> childs) {
        inflater = LayoutInflater.from(context);
        gridData = childs;
        mContext=context;
    }

    private Context mContext;
    
    public void setData(ArrayList<CategoryInfoBean> secondLevel) {
        this.gridData = secondLevel;
    }

    @Override
    public int getCount() {
        // Returns 0 when ListUtils.isEmpty reports no data, so a null list yields an empty grid
        // instead of a failure.
        return ListUtils.isEmpty(gridData) ? 0 : gridData.size();
    }

    @Override
    public Object getItem(int position) {
        return gridData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and shift when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final int pos=position;
        // A new view gets its image and text views looked up once and stored as the tag; a
        // recycled view reuses them from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.fragment_category_second_item, null);
            holder.iv = (CircleImageView) convertView.findViewById(R.id.category_grid_img);
            holder.tv = (TextView) convertView.findViewById(R.id.category_grid_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The same default drawable is passed for both placeholder arguments, so a cell shows it
        // until the download finishes and also when the load fails.
        NetroidManager.displayImage(gridData.get(position).getImageUrl(),
                holder.iv, R.drawable.product_detail_default_pic,
                R.drawable.product_detail_default_pic);
        holder.tv.setText(gridData.get(position).getNaviName());
        // A fresh handler replaces the one left by the row this view showed before, so a tap on a
        // recycled cell reports its current item. It reads gridData at tap time, so after setData
        // it returns the bean at that index in the new list.
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	mOnGridViewClickListener.OnItemClick(v, gridData.get(pos));
            }
        });
        return convertView;
    }
   
    public void setOnRecyclerViewClickListener(CategoryFirstLevelFragment.OnRecyclerViewClickListener onRecyclerViewClickListener) {
        mOnGridViewClickListener = onRecyclerViewClickListener;
    }
    
    private class ViewHolder {
        CircleImageView iv;
        TextView tv;
    }

}
