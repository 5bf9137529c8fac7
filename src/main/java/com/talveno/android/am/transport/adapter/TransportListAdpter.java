/*
 * Binds a list of transport orders to RecyclerView rows, one row per order, showing code,
 * warehouse, receiver address, status and update time. The list is fixed at construction. A null
 * or empty list gives zero rows. Row taps go to an OnRecyclerViewClickListener set by the caller,
 * which receives the tapped order bean.
 */
package com.talveno.android.am.transport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talveno.android.am.R;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.utils.ListUtils;
import com.talveno.android.am.core.utils.TimeUtils;
import com.talveno.android.am.transport.bean.TransportListItemBean;
import com.talveno.android.am.transport.holder.TransportListItemViewHolder;

import java.util.ArrayList;

public class TransportListAdpter extends
        RecyclerView.Adapter<TransportListItemViewHolder> {

    public static final String TAG = TransportListAdpter.class.getSimpleName();
    /**
     * Held by reference; the adapter never changes it, so new data needs a new adapter.
     */
    private ArrayList<TransportListItemBean> mTransportList;
    private Context mContext;

    public TransportListAdpter() {
        this(null);
    }

    public TransportListAdpter(ArrayList<TransportListItemBean> transportList) {
        mTransportList = transportList;
    }

    @Override
    public TransportListItemViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        Log.v(TAG, "onCreateViewHolder");
        // Context comes from the parent, so it is only set once a holder has been created.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.fragment_transportlist_item, parent, false);
        TransportListItemViewHolder viewHolder = new TransportListItemViewHolder(
                view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TransportListItemViewHolder holder,
            int position) {
        Log.v(TAG, "onBindViewHolder");
        // The bounds check keeps a stale position from reading past the list, and a null bean
        // leaves the recycled holder's old text in place.
        if (!ListUtils.isEmpty(mTransportList)&&position<mTransportList.size()) {
            TransportListItemBean transportListItemBean = mTransportList
                    .get(position);
            if (transportListItemBean != null) {
                holder.transport_item_ordercode.setText(transportListItemBean
                        .getOrderCode());
                holder.transport_item_warehousename
                        .setText(transportListItemBean.getWarehouseName());
                holder.transport_item_receiveraddresss
                        .setText(transportListItemBean.getReceiverAddress());
                holder.transport_item_statustext.setText(transportListItemBean
                        .getStatusText());
                holder.transport_item_updatedate.setText(TimeUtils.getTime(transportListItemBean.getUpdatedate()));
                // The click handler is set again on each bind so a recycled row reports the bean
                // it now shows, not the one it showed before.
                initClick(holder, transportListItemBean);
            }
        }

    }

    private void initClick(TransportListItemViewHolder holder,
            final TransportListItemBean transportListItemBean) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the row is tapped, so it must be set before the first
                // tap, not only before binding.
                mOnRecyclerViewClickListener.OnItemClick(v, transportListItemBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both count as zero rows.
        return ListUtils.isEmpty(mTransportList)?0:mTransportList.size();
    }

    private OnRecyclerViewClickListener mOnRecyclerViewClickListener;

    public void setOnRecyclerViewClickListener(
            OnRecyclerViewClickListener onRecyclerViewClickListener) {
        mOnRecyclerViewClickListener = onRecyclerViewClickListener;
    }

    /**
     * Receives the clicked row view and its order bean.
     */
    public interface OnRecyclerViewClickListener {
        void OnItemClick(View view, TransportListItemBean transportListItemBean);
    }
}
