/*
 * Caches the picture, name, type, price and quantity views of one product row in the order detail
 * list. The adapter can then bind a product without searching the view tree again.
 */
package com.talveno.android.am.order.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.core.netroid.image.NetworkImageView;

public class OrderDetailProductItemViewHolder extends RecyclerView.ViewHolder {

    public TextView order_detail_buyQty,order_detail_productType,order_detail_productName,order_detail_productPrice;
    public NetworkImageView order_detail_productPic ;

    public OrderDetailProductItemViewHolder(View itemView) {
        super(itemView);
        // Reads the order-list product row ids, so this holder expects that row layout, with a
        // NetworkImageView behind the picture id.
        order_detail_productPic = (NetworkImageView) itemView.findViewById(R.id.fragment_orderlist_item_productlist_item_img);
        order_detail_productName = (TextView) itemView.findViewById(R.id.fragment_orderlist_item_productlist_item_productname);
         order_detail_productType = (TextView) itemView.findViewById(R.id.fragment_orderlist_item_productlist_item_producttype);
        order_detail_productPrice = (TextView) itemView.findViewById(R.id.fragment_orderlist_item_productlist_item_productprice);
        order_detail_buyQty = (TextView) itemView.findViewById(R.id.fragment_orderlist_item_productlist_item_productquantity);
    }
}
