/*
 * Caches the icon, detail text and update-time views of one status row on the logistics detail
 * page, so a RecyclerView adapter can bind that row without looking the views up again.
 */
package com.talveno.android.am.transport.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talveno.android.am.R;

/**
 * 
  * @ClassName: TransportDetailStatusItemViewHolder 
  * @Description: 物流详情页面，状态子项holder
 */
public class TransportDetailStatusItemViewHolder extends RecyclerView.ViewHolder{
	
	public ImageView transportdetail_item_transicon;
	public TextView transportdetail_item_detailtext;
	public TextView transportdetail_item_updatedate;
	
	public TransportDetailStatusItemViewHolder(View itemViewArg) {
		super(itemViewArg);
		// Each lookup returns null if the inflated row layout lacks that id, and the cast then
		// holds null.
		transportdetail_item_transicon=(ImageView)itemViewArg.findViewById(R.id.fragment_transportdetail_item_transicon);
		transportdetail_item_detailtext=(TextView)itemViewArg.findViewById(R.id.fragment_transportdetail_item_detailText);
		transportdetail_item_updatedate=(TextView)itemViewArg.findViewById(R.id.fragment_transportdetail_item_updatedate);
	}

}
