/*
 * A picture grid adapter that reuses PictureAdapter's binding. It swaps in its own row layout, and
 * it treats the whole row as the picture view.
 */
package com.talveno.android.am.order.adapter;

import android.content.Context;
import android.view.View;

import com.talveno.android.am.R;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.netroid.image.NetworkImageView;

import java.util.List;

/**
 * The pictures sent with a refund request, in the refund page's grid.
 */
public class ShowImageAdapter extends PictureAdapter {

    public ShowImageAdapter(Context context, List<String> urls) {
        super(context, urls);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_show_image;
    }

    @Override
    protected void showPicture(View row, String url) {
        // The row's root is cast to NetworkImageView itself, so item_show_image must have that
        // view as its root.
        NetroidManager.displayImage(url, (NetworkImageView) row, R.drawable.product_detail_default_pic);
    }
}
