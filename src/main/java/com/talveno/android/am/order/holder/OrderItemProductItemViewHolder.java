/*
 * A plain holder, not a RecyclerView.ViewHolder, with no constructor lookups, so whoever creates
 * it must assign every field before use.
 */
package com.talveno.android.am.order.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.talveno.android.am.core.netroid.image.NetworkImageView;

public class OrderItemProductItemViewHolder {

    public TextView buyQty,productType,productName,productPrice;
    public ImageView iv_autotrophy;
    public NetworkImageView productPic ;


}
