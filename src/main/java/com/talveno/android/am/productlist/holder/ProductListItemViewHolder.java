/*
 * Caches the views of one product list row so an adapter can fill them without looking them up
 * again. The row holds a network-loaded product image, a text line, two price fields, an
 * add-to-cart container with its button, and one more image view.
 */
package com.talveno.android.am.productlist.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.core.netroid.image.NetworkImageView;

public class ProductListItemViewHolder extends RecyclerView.ViewHolder {
    public NetworkImageView fragment_productlist_item_grid_img;

    public TextView fragment_productlist_item_grid_text;
    public TextView fragment_productlist_item_discountPrice;
    public TextView fragment_productlist_item_agentPrice;

    public LinearLayout fragment_productlist_item_add_shoppingcart;

    public ImageButton mImageButton_add;

    public ImageView iv_autotrophy;


    /**
     * Each view is found once by id in the inflated row. If the layout lacks an id, findViewById
     * returns null and that field stays null. If a view has a different type, its cast throws
     * ClassCastException.
     */
    public ProductListItemViewHolder(View itemView) {
        super(itemView);
        fragment_productlist_item_grid_img = (NetworkImageView)itemView.findViewById(R.id.fragment_productlist_item_grid_img);
        fragment_productlist_item_grid_text = (TextView)itemView.findViewById(R.id.fragment_productlist_item_grid_text);
        fragment_productlist_item_discountPrice = (TextView)itemView.findViewById(R.id.fragment_productlist_item_discountPrice);
        fragment_productlist_item_agentPrice = (TextView)itemView.findViewById(R.id.fragment_productlist_item_agentPrice);
        fragment_productlist_item_add_shoppingcart = (LinearLayout) itemView.findViewById(R.id.fragment_productlist_item_add_shoppingcart);
        mImageButton_add = (ImageButton) itemView.findViewById(R.id.mImageButton_add);
        iv_autotrophy = (ImageView) itemView.findViewById(R.id.iv_autotrophy);
    }
}
