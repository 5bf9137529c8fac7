/*
 * Wraps a divider row that needs no bound data, so it keeps no view references.
 */
package com.talveno.android.am.order.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class OrderDetailDividerItemViewHolder extends RecyclerView.ViewHolder {

    public OrderDetailDividerItemViewHolder(View itemView) {
        super(itemView);
    }
}
