/*
 * Binds a list of orders to RecyclerView rows, setting each row's order code, address, status,
 * amount, buttons and a nested product list. onBindViewHolder fills the text and then calls
 * updateItemView, which picks the buttons through changeOrderBtnByStatus and builds an
 * OrderItemProductListNewAdapter with at most two products. initClick then sends each tap to the
 * single OnRecyclerViewClickListener. The add, set and remove methods change the owned list and
 * send the matching RecyclerView notification. mContext is set only in onCreateViewHolder, and the
 * methods that read resources or create the child adapter use it, so a holder must be created
 * before they run.
 */
package com.talveno.android.am.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.talveno.android.am.R;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.utils.ListUtils;
import com.talveno.android.am.core.utils.StringUtils;
import com.talveno.android.am.core.utils.TimeUtils;
import com.talveno.android.am.order.bean.OrderListItemBean;
import com.talveno.android.am.order.holder.OrderListItemViewHolder;
import com.talveno.android.am.productdetail.view.ProductDetailInfoRowView;
import com.talveno.android.am.shoppingcart.bean.SkuBean;
import com.talveno.android.am.wallet.Utils.Utils;
import com.talveno.android.am.welcomepage.dict.DictManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/*******************************************************************************
 *@Description:订单列表
*******************************************************************************/
public class OrderListAdpter extends RecyclerView.Adapter<OrderListItemViewHolder> {
    public static final String TAG = OrderListAdpter.class.getSimpleName();

    /**
     * The adapter owns this list; the constructor copies the elements it is given into it and does
     * not keep the caller's list.
     */
    private ArrayList<OrderListItemBean> mOrderlist = new ArrayList<OrderListItemBean>();

    /**
     * Because the field is static, every instance of this adapter shares it, and each
     * onCreateViewHolder overwrites it with the context of the parent it inflates into.
     */
    private static Context mContext;

    /**
     * Each row tap and each timer refresh is called on this listener without a null check, so
     * setOnRecyclerViewClickListener has to run before rows are bound or tapped.
     */
    private OnRecyclerViewClickListener mOnRecyclerViewClickListener;

    /**
     * Passing null leaves the owned list empty.
     */
    public OrderListAdpter() {
        this(null);
    }

    public OrderListAdpter(ArrayList<OrderListItemBean> data) {

        if (data != null) {
            this.mOrderlist.addAll(data);
        }
    }

    /**
     * The owned list itself is returned, so changes made through it skip the notify calls that the
     * add and remove methods make.
     */
    public ArrayList<OrderListItemBean> getmOrderlist() {
        return mOrderlist;
    }

    /**
     * Positions outside the list give null; for example, with 3 orders position 3 gives null while
     * position 2 gives the last order.
     */
    public OrderListItemBean getOrderListItemBeanFromPosition(int position) {
        if (ListUtils.isEmpty(mOrderlist) || position < 0 || position > mOrderlist.size() - 1) {
            return null;
        }

        OrderListItemBean orderListItemBean = mOrderlist.get(position);
        if (orderListItemBean != null) {
            return orderListItemBean;
        }
        return null;
    }

    /**
     * indexOf compares with equals, so it returns -1 for an order that is not in the list and also
     * for a null argument.
     */
    public int getOrderListItemBeanIndex(OrderListItemBean orderListItemBean) {
        if (orderListItemBean == null) {
            return -1;
        }

        int index = mOrderlist.indexOf(orderListItemBean);

        return index;
    }

    @Override
    public OrderListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.v(TAG, "onCreateViewHolder");
        // Holding the parent's context here makes it available to the later bind calls and to
        // getItemStateTimeString.
        mContext = parent.getContext();
        View v =
                LayoutInflater.from(mContext).inflate(R.layout.fragment_orderlist_item, parent,
                        false);
        OrderListItemViewHolder vh = new OrderListItemViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final OrderListItemViewHolder holder, int position) {
        Log.v(TAG, "onBindViewHolder position:" + position);
        Log.v(TAG, "onBindViewHolder holder:" + holder);
        // A position past the end or a null entry leaves the holder exactly as it was, without
        // rebinding.
        if (ListUtils.isEmpty(mOrderlist) || position >= mOrderlist.size()) {
            return;
        }

        final OrderListItemBean orderListItemBean = mOrderlist.get(position);
        if (orderListItemBean == null) {
            return;
        }

        holder.order_item_num.setText("订单号：" + orderListItemBean.getOrderCode());
        holder.order_item_address.setText("收货地址：" + orderListItemBean.getReceiverAddress());

        // The row's view is filled first and the listeners are set afterwards, so every tap
        // handler captures this bind's order rather than the one the holder showed before.
        updateItemView(holder, position, orderListItemBean);

        initClick(holder, orderListItemBean);
    }

    private void updateItemView(OrderListItemViewHolder holder, int position,
            OrderListItemBean orderListItemBean) {
        // Fills the status, buttons, timer, product preview and amount row for one order.
        orderListItemBean.getOrderStatusName();

        String optType = orderListItemBean.getOptType();
        // The time text is cleared before the timer check, so a reused holder starts empty even if
        // the listener never writes to it.
        holder.tv_left_time.setText("");
        // An empty optType skips the status, buttons and timer entirely, so those views keep what
        // the holder last showed.
        if (!StringUtils.isEmpty(optType)) {
            if ("1".equals(optType) || "@!@8104".equals(orderListItemBean.getPayType())) {
                changeOrderBtnByStatus(holder, optType, orderListItemBean);
            }
            else {
                changeOrderBtnByStatus(holder, optType, orderListItemBean);
            }

            // Only an isTimeShow of 1 hands the holder and position to the listener for the time
            // text; any other value clears it.
            if (orderListItemBean.getIsTimeShow() == 1) {
                mOnRecyclerViewClickListener.OnItemTimerRefresh(holder, position, orderListItemBean);
            }
            else {
                holder.tv_left_time.setText("");
            }
        }

        // This list is read without a null check, so every order is expected to carry a product
        // list, even an empty one.
        ArrayList<SkuBean> orderExpandDtoList = orderListItemBean.getOrderExpandDtoList();

        // A new child adapter is made on every bind; its list is set through setList because this
        // constructor leaves the list unset.
        OrderItemProductListNewAdapter orderItemProductListAdapter =
                new OrderItemProductListNewAdapter(mContext);

        // With 5 products only the first two are shown (subList 0 to 2) and the more button and
        // its divider appear; with 2 or fewer, all are shown and both are hidden.
        if (orderExpandDtoList.size() > 2) {
            orderItemProductListAdapter.setList(orderExpandDtoList.subList(0, 2));
            holder.btn_more.setVisibility(View.VISIBLE);
            holder.view_more.setVisibility(View.VISIBLE);

        }
        else {
            orderItemProductListAdapter.setList(orderExpandDtoList);
            holder.btn_more.setVisibility(View.GONE);
            holder.view_more.setVisibility(View.GONE);
        }

        holder.order_item_productlist.setAdapter(orderItemProductListAdapter);

        // If the map holds several entries, the loop leaves the last key its key set yields, and
        // that key becomes both the title and the lookup for the amount.
        String showAmount = "";// 键
        Double amount = null;// 值
        if (orderListItemBean.getShowAmount() != null
                && orderListItemBean.getShowAmount().size() > 0) {
            for (String key : orderListItemBean.getShowAmount().keySet()) {
                showAmount = key;
            }

            holder.order_item_summary_fee.setTitle(showAmount);
            if (!TextUtils.isEmpty(showAmount)) {
                // The value found under the key is cast to Double, so a map value of any other
                // type would throw here.
                amount = (Double) orderListItemBean.getShowAmount().get(showAmount);
            }
        }

        // With no usable amount, the content is cleared so a recycled holder shows no earlier
        // order's amount.
        if (amount != null) {
            holder.order_item_summary_fee.setContent("¥ " + Utils.formatDoubleString(amount));
        }
        else {
            holder.order_item_summary_fee.setTitle(showAmount);
            holder.order_item_summary_fee.setContent("");
        }

        // The title and content colours are applied again on every bind, after both texts are set.
        setSummaryTextViewColorSizeStyle(holder.order_item_summary_fee);
    }

    /**
    *@Description:根据状态描述更改按钮显示
    *@param optType 按钮类型
    */
    public void changeOrderBtnByStatus(OrderListItemViewHolder holder, String optType,
            OrderListItemBean orderListItemBean) {
        // A null holder or an empty optType changes nothing.
        if (holder == null || StringUtils.isEmpty(optType)) {
            return;
        }

        String orderBtnName = DictManager.getInstance(mContext).getDictShowData(
                orderListItemBean.getOrderStatusName());

        String showAmount = "";// 键
        // The status name is shown as it is, and the amount title is set from the show-amount map
        // in the same way updateItemView does.
        holder.order_item_state.setText(orderListItemBean.getOrderStatusName());

        if (orderListItemBean.getShowAmount() != null
                && orderListItemBean.getShowAmount().size() > 0) {
            for (String key : orderListItemBean.getShowAmount().keySet()) {
                showAmount = key;
            }

            holder.order_item_summary_fee.setTitle(showAmount);
        }

        // 1===付款和取消订单 // “0”: "通用按钮","1":"付款、取消订单 ","2":"删除","3":"取消订单","4":"付款"
        // ,"5":"验货","6":"付款、验货 ","7":"再来一单、取消订单","8":
        // "再来一单、付款、取消订单 ","9":"再来一单、删除","10":"再来一单"
        if (optType.equalsIgnoreCase("1")) {

            // Each listed optType sets all seven views, so a reused holder carries no button from
            // an earlier order. The button block is hidden only for "0", and
            // order_item_btn_transport is hidden in every branch. A value outside 0 to 10 matches
            // no branch and leaves the buttons as they were.
            holder.order_item_btn_delorder.setVisibility(View.GONE);
            holder.order_item_btn_transport.setVisibility(View.GONE);
            holder.order_item_btn_pay.setVisibility(View.VISIBLE);
            holder.order_item_btn_cancelorder.setVisibility(View.VISIBLE);
            holder.order_item_btn_install.setVisibility(View.GONE);
            holder.fragment_orderlist_item_btns.setVisibility(View.VISIBLE);
            holder.btn_buy_again.setVisibility(View.GONE);
        }
        else if (optType.equalsIgnoreCase("2")) {// 2===删除
            holder.order_item_btn_delorder.setVisibility(View.VISIBLE);

            holder.fragment_orderlist_item_btns.setVisibility(View.VISIBLE);
            holder.order_item_btn_transport.setVisibility(View.GONE);

            holder.order_item_btn_pay.setVisibility(View.GONE);
            holder.order_item_btn_cancelorder.setVisibility(View.GONE);
            holder.order_item_btn_install.setVisibility(View.GONE);
            holder.btn_buy_again.setVisibility(View.GONE);

        }
        else if (optType.equalsIgnoreCase("0")) {// 通用按钮
            holder.fragment_orderlist_item_btns.setVisibility(View.GONE);
            holder.order_item_btn_delorder.setVisibility(View.GONE);
            holder.order_item_btn_transport.setVisibility(View.GONE);
            holder.order_item_btn_pay.setVisibility(View.GONE);
            holder.order_item_btn_install.setVisibility(View.GONE);
            holder.order_item_btn_cancelorder.setVisibility(View.GONE);
            holder.btn_buy_again.setVisibility(View.GONE);
        }
        else if (optType.equalsIgnoreCase("3")) {// 3========取消订单
            holder.fragment_orderlist_item_btns.setVisibility(View.VISIBLE);
            holder.order_item_btn_delorder.setVisibility(View.GONE);
            holder.order_item_btn_transport.setVisibility(View.GONE);
            holder.order_item_btn_pay.setVisibility(View.GONE);
            holder.order_item_btn_cancelorder.setVisibility(View.VISIBLE);
            holder.order_item_btn_install.setVisibility(View.GONE);
            holder.btn_buy_again.setVisibility(View.GONE);
        }
        else if (optType.equalsIgnoreCase("4")) {// 4==========付款
            holder.fragment_orderlist_item_btns.setVisibility(View.VISIBLE);
            holder.order_item_btn_delorder.setVisibility(View.GONE);
            holder.order_item_btn_transport.setVisibility(View.GONE);
            holder.order_item_btn_pay.setVisibility(View.VISIBLE);
            holder.order_item_btn_cancelorder.setVisibility(View.GONE);
            holder.order_item_btn_install.setVisibility(View.GONE);
            holder.btn_buy_again.setVisibility(View.GONE);
        }
        else if (optType.equalsIgnoreCase("5")) {// 5==============验货
            holder.fragment_orderlist_item_btns.setVisibility(View.VISIBLE);
            holder.order_item_btn_delorder.setVisibility(View.GONE);
            holder.order_item_btn_transport.setVisibility(View.GONE);
            holder.order_item_btn_pay.setVisibility(View.GONE);
            holder.order_item_btn_cancelorder.setVisibility(View.GONE);
            holder.order_item_btn_install.setVisibility(View.VISIBLE);
            holder.btn_buy_again.setVisibility(View.GONE);
        }
        else if (optType.equalsIgnoreCase("6")) {// 6============付款，验货
            holder.order_item_btn_delorder.setVisibility(View.GONE);

            holder.fragment_orderlist_item_btns.setVisibility(View.VISIBLE);
            holder.order_item_btn_transport.setVisibility(View.GONE);
            holder.order_item_btn_pay.setVisibility(View.VISIBLE);
            holder.order_item_btn_install.setVisibility(View.VISIBLE);
            holder.order_item_btn_cancelorder.setVisibility(View.GONE);
            holder.btn_buy_again.setVisibility(View.GONE);
        }
        else if (optType.equalsIgnoreCase("7")) {// 7===== 再来一单====取消订单
            holder.order_item_btn_delorder.setVisibility(View.GONE);

            holder.fragment_orderlist_item_btns.setVisibility(View.VISIBLE);
            holder.order_item_btn_transport.setVisibility(View.GONE);
            holder.order_item_btn_pay.setVisibility(View.GONE);
            holder.order_item_btn_install.setVisibility(View.GONE);
            holder.order_item_btn_cancelorder.setVisibility(View.VISIBLE);
            holder.btn_buy_again.setVisibility(View.VISIBLE);
        }
        else if (optType.equalsIgnoreCase("8")) {// 8========再来一单，付款，取消订单
            holder.order_item_btn_delorder.setVisibility(View.GONE);
            holder.order_item_btn_transport.setVisibility(View.GONE);

            holder.fragment_orderlist_item_btns.setVisibility(View.VISIBLE);
            holder.order_item_btn_pay.setVisibility(View.VISIBLE);
            holder.order_item_btn_install.setVisibility(View.GONE);
            holder.order_item_btn_cancelorder.setVisibility(View.VISIBLE);
            holder.btn_buy_again.setVisibility(View.VISIBLE);
        }
        else if (optType.equalsIgnoreCase("9")) {// 9=========再来一单，删除
            holder.order_item_btn_delorder.setVisibility(View.VISIBLE);
            holder.order_item_btn_transport.setVisibility(View.GONE);

            holder.fragment_orderlist_item_btns.setVisibility(View.VISIBLE);
            holder.order_item_btn_pay.setVisibility(View.GONE);
            holder.order_item_btn_install.setVisibility(View.GONE);
            holder.order_item_btn_cancelorder.setVisibility(View.GONE);
            holder.btn_buy_again.setVisibility(View.VISIBLE);
        }
        else if (optType.equalsIgnoreCase("10")) {// 10=========再来一单
            holder.order_item_btn_delorder.setVisibility(View.GONE);
            holder.order_item_btn_transport.setVisibility(View.GONE);

            holder.fragment_orderlist_item_btns.setVisibility(View.VISIBLE);
            holder.order_item_btn_pay.setVisibility(View.GONE);
            holder.order_item_btn_install.setVisibility(View.GONE);
            holder.order_item_btn_cancelorder.setVisibility(View.GONE);
            holder.btn_buy_again.setVisibility(View.VISIBLE);
        }

    }

    /**
     * New listeners are set on every bind, replacing the ones from the holder's earlier order.
     */
    private void initClick(final OrderListItemViewHolder holder,
            final OrderListItemBean orderListItemBean) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on the whole row and a tap on the more button both go to OnItemClick with
                // the same order.
                mOnRecyclerViewClickListener.OnItemClick(v, orderListItemBean);
            }
        });

        holder.btn_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mOnRecyclerViewClickListener.OnItemClick(v, orderListItemBean);
            }
        });

        holder.order_item_productlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mOnRecyclerViewClickListener.OnItemClick(view, orderListItemBean);
            }
        });

        holder.order_item_productlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // The pay, cancel, delete, transport and install buttons each call their own listener
        // method with the tapped view and this order.
        holder.order_item_btn_pay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mOnRecyclerViewClickListener.OnPayBtnClick(v, orderListItemBean);
            }
        });

        holder.order_item_btn_cancelorder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mOnRecyclerViewClickListener.OnCancelBtnClick(v, orderListItemBean);
            }
        });

        holder.order_item_btn_delorder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mOnRecyclerViewClickListener.OnDelBtnClick(v, orderListItemBean);
            }
        });

        holder.order_item_btn_transport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mOnRecyclerViewClickListener.OnTransportBtnClick(v, orderListItemBean);
            }
        });

        holder.order_item_btn_install.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mOnRecyclerViewClickListener.OnInstallBtnClick(v, orderListItemBean);
            }
        });

        // btn_buy_again
        holder.btn_buy_again.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Buy again passes only the order code, not the view or the bean.
                mOnRecyclerViewClickListener.OnBuyAgainBtnClick(orderListItemBean.getOrderCode());
            }
        });
    }

    /**
    *@Description: 设置配送费,总计，等显示文字的颜色样式等
    *@param view
    */
    private void setSummaryTextViewColorSizeStyle(ProductDetailInfoRowView view) {
        // Titles are drawn in the app's gray colour and content in its red colour, both read from
        // the shared context.
        view.setTitleColor(mContext.getResources().getColor(R.color.app_gray_color));
        view.setContentColor(mContext.getResources().getColor(R.color.app_red_color));
        view.setContentStyle(0);
    }

    @Override
    public int getItemCount() {
        // An empty list reports zero rows.
        return ListUtils.isEmpty(mOrderlist) ? 0 : mOrderlist.size();
    }

    public void add(OrderListItemBean object) {
        mOrderlist.add(object);
        // The index is read after the add, so it is the new last position; for example, adding to
        // 4 orders notifies position 4.
        notifyItemInserted(mOrderlist.size() - 1);
    }

    /**
     * The order is inserted before the item at index, and only that one position is notified.
     */
    public void add(int index, OrderListItemBean object) {
        mOrderlist.add(index, object);
        notifyItemInserted(index);
    }

    public void addAll(Collection<? extends OrderListItemBean> collection) {
        mOrderlist.addAll(collection);
        // The range starts at the new size minus the added count; adding 2 to 3 orders gives a
        // size of 5, so the range starts at 3 with a count of 2.
        notifyItemRangeInserted(mOrderlist.size() - collection.size(), collection.size());
    }

    public void addAll(OrderListItemBean... items) {
        Collections.addAll(mOrderlist, items);
        // The same range rule applies to the varargs form: the new size minus items.length, for
        // items.length rows.
        notifyItemRangeInserted(mOrderlist.size() - items.length, items.length);
    }

    public void addAll(int index, Collection<? extends OrderListItemBean> collection) {
        mOrderlist.addAll(index, collection);
        // The insert is notified at the given index for the collection's size.
        notifyItemRangeInserted(index, collection.size());
    }

    public void addAll(int index, OrderListItemBean... items) {
        // Item k goes to position index + k, so index 2 with items a and b puts a at 2 and b at 3,
        // ahead of the orders that were already there.
        for (int i = index; i < items.length + index; i++) {
            mOrderlist.add(i, items[i - index]);
        }
        notifyItemRangeInserted(index, items.length);
    }

    /**
     * A full refresh is sent because every row is gone.
     */
    public void clear() {
        mOrderlist.clear();
        notifyDataSetChanged();
    }

    public void set(int index, OrderListItemBean object) {
        mOrderlist.set(index, object);
        // Only the replaced position is rebound.
        notifyItemChanged(index);
    }

    public void remove(OrderListItemBean object) {
        // The index is taken before the removal, because afterwards the order is no longer in the
        // list to be found.
        int index = mOrderlist.indexOf(object);
        Log.v(TAG, "remove position:" + index);
        mOrderlist.remove(object);
        notifyItemRemoved(index);
    }

    public void remove(int index) {
        Log.v(TAG, "remove position:" + index);
        // The int overload removes by position, and that same position is notified.
        mOrderlist.remove(index);
        notifyItemRemoved(index);
    }

    public void removePositions(Collection<Integer> positions) {
        // Sorting from highest to lowest keeps earlier removals from shifting later ones; for
        // positions {1, 3}, 3 is removed first and then 1 still points at the original item.
        ArrayList<Integer> sortedPositions = new ArrayList<>(positions);
        Collections.sort(sortedPositions);
        Collections.reverse(sortedPositions);
        for (int position : sortedPositions) {
            mOrderlist.remove(position);
        }
        notifyDataSetChanged();
    }

    public void removeAll(Collection<OrderListItemBean> collection) {
        // Every order equal to any element of the collection is removed, and the whole list is
        // refreshed because the removed positions are not tracked.
        mOrderlist.removeAll(collection);
        notifyDataSetChanged();
    }

    public String getItemStateTimeString(int time) {
        // The formatted time fills the second slot of the state string resource, and the status
        // slot is given an empty string.
        String timer = TimeUtils.formatTimeValue(time);
        Log.v(TAG, "timer" + timer);
        String waitState =
                String.format(
                        mContext.getResources().getString(
                                R.string.fragment_orderlist_order_item_state), "", timer);
        return waitState;
    }

    /**
    *@param time 时间
    *@param orderStatusName 订单状态描述 
    */
    public String getItemStateTimeString(int time, String orderStatusName) {
        // Same as the one-argument version, but the status name fills the first slot of the
        // resource string.
        String timer = TimeUtils.formatTimeValue(time);
        Log.v(TAG, "timer" + timer);
        String waitState =
                String.format(
                        mContext.getResources().getString(
                                R.string.fragment_orderlist_order_item_state), orderStatusName,
                        timer);
        return waitState;
    }

    /**
     * One listener serves every row, and this call replaces any listener set before.
     */
    public void setOnRecyclerViewClickListener(OnRecyclerViewClickListener clickListener) {
        mOnRecyclerViewClickListener = clickListener;
    }

    /*--------------------------------------------------------------------------
    ****setOnRecyclerViewClickListener监听事件**************
    ----------------------------------------------------------------------------*/
    public interface OnRecyclerViewClickListener {

        /**
         * Called for a tap on the row and for a tap on the more button.
         */
        void OnItemClick(View view, OrderListItemBean orderListItemBean);

        void OnPayBtnClick(View view, OrderListItemBean orderListItemBean);

        void OnCancelBtnClick(View view, OrderListItemBean orderListItemBean);

        void OnDelBtnClick(View view, OrderListItemBean orderListItemBean);

        void OnTransportBtnClick(View view, OrderListItemBean orderListItemBean);

        void OnInstallBtnClick(View view, OrderListItemBean orderListItemBean);

        /**
         * Receives only the order code, taken from the bound order when the buy again button is
         * tapped.
         */
        void OnBuyAgainBtnClick(String orderCode);

        /**
         * Called during a bind when the order's isTimeShow is 1, with the holder and position so
         * the listener can write the remaining time into tv_left_time.
         */
        void OnItemTimerRefresh(OrderListItemViewHolder holder, int position,
                OrderListItemBean orderListItemBean);
    }

}
