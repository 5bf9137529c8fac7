/*
 * Adapts a list of items to an AdapterView: getView asks the subclass for the row's layout, reuses
 * or inflates a BaseViewHolder for it, then lets convert fill the row from the item.
 */
package com.talveno.android.am.baseadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a List<T>: the subclass names each row's layout and fills it through a
 * BaseViewHolder. Row ids are the positions.
 */
public abstract class BaseCommAdapter<T> extends BaseAdapter {

    protected Context mContext;
    /**
     * Never null: it starts empty and setmLists swaps null for an empty list, so getCount needs no
     * check.
     */
    private List<T> mLists = new ArrayList<T>();

    public BaseCommAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the list itself (not a copy) and redraws; null shows nothing.
     */
    public void setmLists(List<T> lists) {
        mLists = lists == null ? new ArrayList<T>() : lists;
        notifyDataSetChanged();
    }

    public abstract int getLayoutId(int position);

    public abstract void convert(BaseViewHolder holder, T item, int position);

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public T getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout is asked for per position, so rows may differ; a recycled row of another
        // layout gets a new holder instead of being reused.
        BaseViewHolder holder = BaseViewHolder.get(mContext, convertView, parent, getLayoutId(position));
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }
}
