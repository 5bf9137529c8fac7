/*
 * Caches every view of one order-list card: order number, address, state and remaining-time text,
 * a nested product list, a fee summary row, and the action buttons with their container. All
 * lookups happen once in the constructor, so the adapter rebinds a recycled card only by setting
 * these public fields.
 */
package com.talveno.android.am.order.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.customview.NestListView;
import com.talveno.android.am.productdetail.view.ProductDetailInfoRowView;

public class OrderListItemViewHolder extends RecyclerView.ViewHolder {

    public TextView order_item_address, order_item_num, order_item_state,tv_left_time;
    /**
     * A custom row view from the product detail module, reused here for the fee summary. The cast
     * requires that exact type in the layout.
     */
    public ProductDetailInfoRowView order_item_summary_fee;
    /**
     * Shows the card's product rows in a nested list view inside the outer RecyclerView item.
     */
    public NestListView order_item_productlist;
    public Button order_item_btn_pay, order_item_btn_install, order_item_btn_cancelorder, order_item_btn_delorder, order_item_btn_transport;
    public Button btn_buy_again;
    public Button btn_more;
    public View view_more;
    public RelativeLayout fragment_orderlist_item_btns;

    public OrderListItemViewHolder(View itemView) {
        super(itemView);

        order_item_num = (TextView) itemView.findViewById(R.id.fragment_orderlist_item_title_ordernum_num);
        order_item_address = (TextView) itemView.findViewById(R.id.fragment_orderlist_item_title_orderaddress);
        order_item_state = (TextView) itemView.findViewById(R.id.fragment_orderlist_item_title_ordernum_state);
        tv_left_time = (TextView) itemView.findViewById(R.id.tv_left_time);
        order_item_productlist = (NestListView) itemView.findViewById(R.id.fragment_orderlist_item_productlist);
        order_item_summary_fee = (ProductDetailInfoRowView) itemView.findViewById(R.id.fragment_orderlist_item_summary_fee);
        order_item_btn_pay = (Button) itemView.findViewById(R.id.fragment_orderlist_item_btns_pay);
        order_item_btn_install = (Button) itemView.findViewById(R.id.fragment_orderlist_item_btns_install);
        order_item_btn_cancelorder = (Button) itemView.findViewById(R.id.fragment_orderlist_item_btns_cancelorder);
        order_item_btn_delorder = (Button) itemView.findViewById(R.id.fragment_orderlist_item_btns_delorder);
        order_item_btn_transport = (Button) itemView.findViewById(R.id.fragment_orderlist_item_btns_transport);
        btn_buy_again = (Button) itemView.findViewById(R.id.btn_buy_again);
        btn_more = (Button) itemView.findViewById(R.id.btn_more);
        // Kept as a plain View without a cast, so any widget type may stand behind view_more.
        view_more = itemView.findViewById(R.id.view_more);
        // The layout that contains the action buttons, kept so the whole button bar can be handled
        // as one view.
        fragment_orderlist_item_btns = (RelativeLayout) itemView.findViewById(R.id.fragment_orderlist_item_btns);

    }
}
