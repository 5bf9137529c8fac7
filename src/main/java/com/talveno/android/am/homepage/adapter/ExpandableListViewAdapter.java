/*
 * Feeds an ExpandableListView whose groups are category names and whose single child per group is
 * a grid of that category's products. getGroup returns a product list rather than the name, and
 * getChild returns the same list, so getChildrenCount and getChildView both work from it. Group
 * titles read the names list directly. Each child row gets a fresh GridViewAdapter on every bind,
 * carrying whatever click listener was set before binding.
 */
package com.talveno.android.am.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.customview.GridViewForListView;
import com.talveno.android.am.homepage.HomepageFragment;
import com.talveno.android.am.homepage.bean.HomePageProductBean;

import java.util.List;

/**
 * 首页商品分组：one group per product category (its name), with one child row holding the
 * category's products as a grid (GridViewAdapter). The lists are the fragment's own; it clears
 * and refills them in place and then calls notifyDataSetChanged.
 */
public class ExpandableListViewAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    private List<String> groups;
    private List<List<HomePageProductBean>> children;
    private HomepageFragment.OnGridViewClickListener mOnGridViewClickListener;

    public ExpandableListViewAdapter(Context context, List<String> groups,
                                     List<List<HomePageProductBean>> children) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.children = children;
    }

    /**
     * Handed to every product grid, so a tapped product reaches the fragment.
     */
    public void setmOnGridViewClickListener(HomepageFragment.OnGridViewClickListener onGridViewClickListener) {
        mOnGridViewClickListener = onGridViewClickListener;
    }

    @Override
    public int getGroupCount() {
        // Groups are counted from the names; a name with no matching product list shows without a
        // child row.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The whole product list of a group is one grid row.
        List<HomePageProductBean> products = getGroup(groupPosition);
        return products == null || products.isEmpty() ? 0 : 1;
    }

    @Override
    public List<HomePageProductBean> getGroup(int groupPosition) {
        // When children is null or too short, the group has no products and null is returned.
        return children == null || groupPosition >= children.size() ? null : children.get(groupPosition);
    }

    @Override
    public List<HomePageProductBean> getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, so they shift when the data shifts, which is why hasStableIds returns
        // false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_home_product_group, parent, false);
            holder = new GroupHolder();
            holder.name = (TextView) convertView.findViewById(R.id.home_product_group_name);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // A reused row keeps its GroupHolder in the tag, so only the text is rebound.
        holder.name.setText(groups.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        GridViewForListView gridView;
        if (convertView == null) {
            // Only the inflated layout is reused; the grid inside it gets a new adapter on every
            // bind, so scrolling rebuilds the product cells.
            convertView = inflater.inflate(R.layout.item_home_product_grid, parent, false);
        }
        gridView = (GridViewForListView) convertView.findViewById(R.id.home_product_grid);
        GridViewAdapter gridViewAdapter = new GridViewAdapter(mContext, getChild(groupPosition, childPosition));
        // The listener is read at bind time, so setmOnGridViewClickListener must be called before
        // rows are shown for their grids to report taps.
        gridViewAdapter.setOnGridViewClickListener(mOnGridViewClickListener);
        gridView.setAdapter(gridViewAdapter);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Taps go to the product cells themselves.
        return false;
    }

    private static class GroupHolder {
        TextView name;
    }
}
