/*
 * Holds the single text view of an order-detail bill row. It is looked up once in the constructor,
 * so binding code can write to it directly.
 */
package com.talveno.android.am.order.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talveno.android.am.R;

public class OrderDetailBillItemViewHolder extends RecyclerView.ViewHolder {

    public TextView order_detail_bill;

    public OrderDetailBillItemViewHolder(View itemView) {
        super(itemView);
        order_detail_bill = (TextView) itemView.findViewById(R.id.fragment_orderdetail_bill_item);
    }
}
