/*
 * Caches the icon and address text views of an order-detail address row once, when the holder is
 * created, so binding code can set them through public fields without repeated view lookups.
 */
package com.talveno.android.am.order.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talveno.android.am.R;

public class OrderDetailAddressItemViewHolder extends RecyclerView.ViewHolder {

    public ImageView order_detail_address_item_img;
    public TextView order_detail_address;

    public OrderDetailAddressItemViewHolder(View itemView) {
        super(itemView);
        order_detail_address_item_img = (ImageView) itemView.findViewById(R.id.fragment_orderdetail_address_item_img);
        order_detail_address = (TextView) itemView.findViewById(R.id.fragment_orderdetail_address_item_address);
    }
}
