/*
 * Caches an icon and an editable ClearEditText for an order-detail row.
 */
package com.talveno.android.am.order.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.editext.ClearEditText;

public class OrderDetailBakDescItemViewHolder extends RecyclerView.ViewHolder {

    public ImageView order_detail_bakdesc_item_img;
    public ClearEditText order_detail_bakdesc;

    public OrderDetailBakDescItemViewHolder(View itemView) {
        super(itemView);
        // Uses the address-row ids, so the inflated layout must give them an ImageView and a
        // ClearEditText; otherwise the field is null or the cast throws.
        order_detail_bakdesc_item_img = (ImageView) itemView.findViewById(R.id.fragment_orderdetail_address_item_img);
        order_detail_bakdesc = (ClearEditText) itemView.findViewById(R.id.fragment_orderdetail_address_item_address);
    }
}
