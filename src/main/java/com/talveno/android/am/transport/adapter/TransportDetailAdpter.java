/*
 * Lays out one transport order's detail screen as a RecyclerView. Position 0 is an order summary,
 * position 1 is a status title, and positions 2 onward hold one row per status entry.
 * getItemCount, getItemViewType and onBindViewHolder all use the same offset of 2 between adapter
 * position and list index. onBindViewHolder also chooses each status row's icon from its place in
 * the list and the list's length.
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
import com.talveno.android.am.transport.bean.TransportDetailBean;
import com.talveno.android.am.transport.bean.TransportDetailItemBean;
import com.talveno.android.am.transport.holder.TransportDetailStatusItemViewHolder;
import com.talveno.android.am.transport.holder.TransportDetailStatusTitleViewHolder;
import com.talveno.android.am.transport.holder.TransportListItemViewHolder;

import java.util.ArrayList;

public class TransportDetailAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = TransportDetailAdpter.class
            .getSimpleName();
    /**
     * View type codes; getItemViewType returns 0 for a position outside these three ranges.
     */
    public static final int ViewType_StatusSummary=1;
    public static final int ViewType_StatusTitle=2;
    public static final int ViewType_StatusItems=3;
    private TransportDetailBean mTransportDetailBean;
    
    /**
     * Status entries taken from the bean at construction; stays null when the bean is null.
     */
    private ArrayList<TransportDetailItemBean> mTransportDetailItemList;
    
    private Context mContext;

    public TransportDetailAdpter(TransportDetailBean transportDetailBean) {
        mTransportDetailBean = transportDetailBean;
        if(mTransportDetailBean!=null){
            mTransportDetailItemList=mTransportDetailBean.getStatusItems();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        Log.v(TAG, "onCreateViewHolder");
        // Context is captured from the parent on each creation, so it is null until the first
        // holder is made.
        mContext = parent.getContext();
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
        // The summary reuses the list row's layout and holder, so the header looks like a row of
        // the transport list.
        case ViewType_StatusSummary:
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.fragment_transportlist_item, parent, false);
            viewHolder = new TransportListItemViewHolder(view);
            break;
        case ViewType_StatusTitle:
            view=LayoutInflater.from(mContext).inflate(R.layout.fragment_transportdetail_status_title, parent,false);
            viewHolder=new TransportDetailStatusTitleViewHolder(view);
            break;
        case ViewType_StatusItems:
            view=LayoutInflater.from(mContext).inflate(R.layout.fragment_transportdetail_status_item, parent, false);
            viewHolder=new TransportDetailStatusItemViewHolder(view);
            break;
        default:
            break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType=0;
        if(position==0){
            viewType=ViewType_StatusSummary;
            return viewType;
        }
        if(position==1){
            viewType=ViewType_StatusTitle;
            return viewType;
        }
        // Positions 2 through size+1 are status rows. For example, with 3 entries, positions 2, 3
        // and 4 map to list indices 0, 1 and 2.
        if(!ListUtils.isEmpty(mTransportDetailItemList)){
            int transportDetailItemListSize=mTransportDetailItemList.size();
            if(position>=2&&position<(transportDetailItemListSize+2)){
                viewType=ViewType_StatusItems;
            }
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.v(TAG, "onBindViewHolder");
        // The status title row has no case here, so its layout is shown unbound.
        switch (getItemViewType(position)) {
        case ViewType_StatusSummary:
            TransportListItemViewHolder transportListItemViewHolder=(TransportListItemViewHolder)holder;
            transportListItemViewHolder.transport_item_ordercode
                    .setText(mTransportDetailBean.getOrderCode());
            transportListItemViewHolder.transport_item_warehousename
                    .setText(mTransportDetailBean.getWarehouseName());
            transportListItemViewHolder.transport_item_receiveraddresss
                    .setText(mTransportDetailBean.getReceiverAddress());
            transportListItemViewHolder.transport_item_statustext
                    .setText(mTransportDetailBean.getStatusText());
            transportListItemViewHolder.transport_item_updatedate
                    .setText(TimeUtils.getTime(mTransportDetailBean.getUpdatedate()));
            break;
        case ViewType_StatusItems:
            TransportDetailStatusItemViewHolder transportDetailStatusItemViewHolder=(TransportDetailStatusItemViewHolder)holder;
            if(!ListUtils.isEmpty(mTransportDetailItemList)){
                if(position>=2){
                    int transportDetailItemListSize=mTransportDetailItemList.size();
                    // List index is position minus the two header rows.
                    TransportDetailItemBean transportDetailItem=mTransportDetailItemList.get(position-2);
                    if(transportDetailItem!=null){
                        transportDetailStatusItemViewHolder.transportdetail_item_detailtext.setText(transportDetailItem.getDetailText());
                        transportDetailStatusItemViewHolder.transportdetail_item_updatedate.setText(TimeUtils.getTime(transportDetailItem.getUpdatedate()));
                        // A single entry gets its own icon. With several entries the first gets
                        // the "top checked" icon, the last "bottom uncheck", and any between "mid
                        // uncheck".
                        if(transportDetailItemListSize==1){
                            transportDetailStatusItemViewHolder.transportdetail_item_transicon.setBackgroundResource(R.drawable.transportdetail_item_status_one);
                        }
                        if(transportDetailItemListSize==2){
                            if((position-2)==0){
                                transportDetailStatusItemViewHolder.transportdetail_item_transicon.setBackgroundResource(R.drawable.transportdetail_item_status_multi_top_checked);
                            }
                            if((position-2)==1){
                                transportDetailStatusItemViewHolder.transportdetail_item_transicon.setBackgroundResource(R.drawable.transportdetail_item_status_multi_bottom_uncheck);
                            }
                        }
                        // For 4 entries, indices 0, 1, 2 and 3 get top, mid, mid and bottom.
                        if(transportDetailItemListSize>2){
                            if((position-2)==0){
                                transportDetailStatusItemViewHolder.transportdetail_item_transicon.setBackgroundResource(R.drawable.transportdetail_item_status_multi_top_checked);
                            }
                            if((position-2)>0&&(position-2)<(transportDetailItemListSize-1)){
                                transportDetailStatusItemViewHolder.transportdetail_item_transicon.setBackgroundResource(R.drawable.transportdetail_item_status_multi_mid_uncheck);
                            }
                            if((position-2)==(transportDetailItemListSize-1)){
                                transportDetailStatusItemViewHolder.transportdetail_item_transicon.setBackgroundResource(R.drawable.transportdetail_item_status_multi_bottom_uncheck);
                            }
                        }
                        
                    }
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public int getItemCount() {
        // No bean means no rows at all. A bean with no status entries still shows the summary and
        // title (2 rows), and otherwise the count is entries plus 2.
        if (mTransportDetailBean == null) {
            return 0;
        }else{
            if(ListUtils.isEmpty(mTransportDetailItemList)){
                return 2;
            }else{
                return mTransportDetailItemList.size()+2;
            }
        }
    }
}
