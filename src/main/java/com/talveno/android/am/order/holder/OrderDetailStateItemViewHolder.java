/*
 * Caches the text views of the order-detail summary row: order state, price, act, freight,
 * truckageFreight, fee and needpay. All lookups run once in the constructor, and binding code
 * writes amounts and state into these public fields directly.
 */
package com.talveno.android.am.order.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talveno.android.am.R;

public class OrderDetailStateItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Six views share one declaration. The needpay view is declared apart and keeps its id-based
     * name.
     */
    public TextView order_detail_state, order_detail_price, order_detail_act,order_detail_freight,order_detail_truckageFreight,order_detail_fee;
    public TextView fragment_orderdetail_state_item_needpay;

    public OrderDetailStateItemViewHolder(View itemView) {
        super(itemView);
        order_detail_state = (TextView) itemView.findViewById(R.id.fragment_orderdetail_state_item_orderstate);
        order_detail_price = (TextView) itemView.findViewById(R.id.fragment_orderdetail_state_item_orderprice);
        order_detail_freight = (TextView) itemView.findViewById(R.id.fragment_orderdetail_state_item_orderfreight);
        order_detail_act = (TextView) itemView.findViewById(R.id.fragment_orderdetail_state_item_orderact);
        order_detail_truckageFreight = (TextView) itemView.findViewById(R.id.fragment_orderdetail_state_item_orderTruckageFreight);
        order_detail_fee= (TextView) itemView.findViewById(R.id.fragment_orderdetail_state_item_orderfee);
        fragment_orderdetail_state_item_needpay = (TextView) itemView.findViewById(R.id.fragment_orderdetail_state_item_needpay);
    }
}
