/*
 * A picture strip adapter that reuses PictureAdapter's row binding. It supplies its own row layout
 * and picture id, and it asks for a resized image by adding a query to each URL.
 */
package com.talveno.android.am.ordersubmit.Adapter;

import android.content.Context;
import android.view.View;

import com.talveno.android.am.R;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.netroid.image.NetworkImageView;
import com.talveno.android.am.order.adapter.PictureAdapter;

import java.util.ArrayList;

/**
 * The order page's picture strip when more than two products are ordered: one picture per product.
 */
public class ShoppingPictureAdapter extends PictureAdapter {

    /**
     * Takes an ArrayList, so a caller holding another List type can't use it.
     */
    public ShoppingPictureAdapter(Context context, ArrayList<String> urls) {
        super(context, urls);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_shopping_picture;
    }

    @Override
    protected void showPicture(View row, String url) {
        // Same 200x200 thumbnail as the product rows of the order list
        NetroidManager.displayImage(url == null ? null : url + "?imageView2/1/w/200/h/200",
                (NetworkImageView) row.findViewById(R.id.item_shopping_picture_img),
                R.drawable.product_detail_default_pic);
    }
}
