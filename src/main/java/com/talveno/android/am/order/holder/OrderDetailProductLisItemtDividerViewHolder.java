/*
 * Wraps a divider placed between product rows; it binds no data and holds no view references.
 */
package com.talveno.android.am.order.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class OrderDetailProductLisItemtDividerViewHolder extends RecyclerView.ViewHolder {

    public OrderDetailProductLisItemtDividerViewHolder(View itemView) {
        super(itemView);
    }
}
