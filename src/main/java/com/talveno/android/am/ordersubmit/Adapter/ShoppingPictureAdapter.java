package com.talveno.android.am.ordersubmit.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talveno.android.am.R;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.netroid.image.NetworkImageView;

import java.util.ArrayList;

/**
 * The order page's picture strip when more than two products are ordered: one picture per product.
 */
public class ShoppingPictureAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> mUrls;

    public ShoppingPictureAdapter(Context context, ArrayList<String> urls) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shopping_picture, parent, false);
        }
        NetworkImageView imageView = (NetworkImageView) convertView.findViewById(R.id.item_shopping_picture_img);
        String url = mUrls.get(position);
        // Same 200x200 thumbnail as the product rows of the order list
        NetroidManager.displayImage(url == null ? null : url + "?imageView2/1/w/200/h/200",
                imageView, R.drawable.product_detail_default_pic);
        return convertView;
    }
}
