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
 * The pictures sent with a refund request, in the refund page's grid.
 */
public class ShowImageAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mUrls;

    public ShowImageAdapter(Context context, List<String> urls) {
        mContext = context;
        mUrls = urls;
    }

    @Override
    public int getCount() {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_show_image, parent, false);
        }
        NetroidManager.displayImage(mUrls.get(position), (NetworkImageView) convertView,
                R.drawable.product_detail_default_pic);
        return convertView;
    }
}
