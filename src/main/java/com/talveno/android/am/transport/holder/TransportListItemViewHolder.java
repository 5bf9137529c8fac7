/*
 * Caches the five text views of one order row in the logistics list, holding order code,
 * warehouse, receiver address, status text and update time, so an adapter can fill them from a
 * list item bean on each bind.
 */
package com.talveno.android.am.transport.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talveno.android.am.R;

/**
 * 
  * @ClassName: TransportListItemViewHolder 
  * @Description: 物流列表页面下单中的物流列表itemholder
 */
public class TransportListItemViewHolder extends RecyclerView.ViewHolder{
	
	public  TextView transport_item_ordercode;
	public  TextView transport_item_warehousename;
	public  TextView transport_item_receiveraddresss;
	public  TextView transport_item_statustext;
	public  TextView transport_item_updatedate;
	
	public TransportListItemViewHolder(View itemViewArg) {
		super(itemViewArg);
		// Each field is looked up once, when the row view is created; a layout missing one of
		// these ids leaves that field null.
		transport_item_ordercode=(TextView)itemViewArg.findViewById(R.id.fragment_transportlist_item_orderCode);
		transport_item_warehousename=(TextView)itemViewArg.findViewById(R.id.fragment_transportlist_item_warehouseName);
		transport_item_receiveraddresss=(TextView)itemViewArg.findViewById(R.id.fragment_transportlist_item_receiverAddresss);
		transport_item_statustext=(TextView)itemViewArg.findViewById(R.id.fragment_transportlist_item_statusText);
		transport_item_updatedate=(TextView)itemViewArg.findViewById(R.id.fragment_transportlist_item_updatedate);
	}

}
