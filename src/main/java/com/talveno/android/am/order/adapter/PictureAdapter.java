/*
 * Shows one network picture for each URL in a list, one row per URL. getView inflates a row only
 * when it is given no recycled view, and it rebinds the URL on every call. Two protected hooks,
 * getLayoutId and showPicture, let subclasses supply their own row layout and their own way of
 * finding the picture view. The base row layout and its picture id are the defaults.
 */
package com.talveno.android.am.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talveno.android.am.R;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.netroid.image.NetworkImageView;

import java.util.List;

/**
 * The install and measure photos of the order detail, in a horizontal strip. The other picture
 * lists give their own row layout and picture view.
 */
public class PictureAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied, so a change to the caller's list shows only after
     * notifyDataSetChanged.
     */
    private List<String> mUrls;

    public PictureAdapter(Context context, List<String> urls) {
        mContext = context;
        mUrls = urls;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the AdapterView never asks getItem or getView for a row.
        return mUrls == null ? 0 : mUrls.size();
    }

    @Override
    public String getItem(int position) {
        return mUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false);
        }
        // Bound on every call, recycled or not, so a reused row never keeps the picture of its
        // last position.
        showPicture(convertView, mUrls.get(position));
        return convertView;
    }

    /**
     * Must name a layout that holds the view showPicture looks for.
     */
    protected int getLayoutId() {
        return R.layout.item_order_picture;
    }

    protected void showPicture(View row, String url) {
        NetroidManager.displayImage(url, (NetworkImageView) row.findViewById(R.id.item_order_picture_img),
                R.drawable.product_detail_default_pic);
    }
}
