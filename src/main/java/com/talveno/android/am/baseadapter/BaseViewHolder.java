/*
 * Ties a row view to its holder through the view tag so an adapter can recycle rows. get returns
 * the tagged holder when the layouts match, and getView caches each child found by id in a
 * SparseArray for the setters.
 */
package com.talveno.android.am.baseadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds one row view of a BaseCommAdapter and the views found in it, so each id is looked up
 * once per row.
 */
public class BaseViewHolder {

    private final View mConvertView;
    private final int mLayoutId;
    private final SparseArray<View> mViews = new SparseArray<View>();

    private BaseViewHolder(Context context, ViewGroup parent, int layoutId) {
        mLayoutId = layoutId;
        // Not attached to parent here; passing parent still lets the layout's root parameters
        // apply, and the adapter adds the row itself.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get finds this holder again when the row comes back as convertView.
        mConvertView.setTag(this);
    }

    /**
     * The holder of convertView when it was inflated from the same layout, else a new row.
     */
    static BaseViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView != null && convertView.getTag() instanceof BaseViewHolder) {
            BaseViewHolder holder = (BaseViewHolder) convertView.getTag();
            if (holder.mLayoutId == layoutId) {
                return holder;
            }
        }
        return new BaseViewHolder(context, parent, layoutId);
    }

    View getConvertView() {
        return mConvertView;
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        // A missing id stores null, which reads back as absent, so it is searched again on each
        // call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public void setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
    }

    public void setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
    }

    public void setBackgroundResource(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
    }

    /**
     * VISIBLE or GONE.
     */
    public void setVisible(int viewId, boolean visible) {
        // GONE also frees the view's space in the row.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
