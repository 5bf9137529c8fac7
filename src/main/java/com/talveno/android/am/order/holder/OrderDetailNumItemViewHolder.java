/*
 * Holds the single text view of an order-detail number row. It is found once in the constructor,
 * so later binding sets it without another lookup.
 */
package com.talveno.android.am.order.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talveno.android.am.R;

public class OrderDetailNumItemViewHolder extends RecyclerView.ViewHolder {

    public TextView order_detail_num;

    public OrderDetailNumItemViewHolder(View itemView) {
        super(itemView);
        order_detail_num = (TextView) itemView.findViewById(R.id.fragment_orderdetail_num_item);
    }
}
