/*
 * Caches the single title TextView of a status header row on the logistics detail page for a
 * RecyclerView adapter.
 */
package com.talveno.android.am.transport.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talveno.android.am.R;

/**
 * 
  * @ClassName: TransportDetailStatusTitleViewHolder 
  * @Description: 物流详情页面，title holder
 */
public class TransportDetailStatusTitleViewHolder extends RecyclerView.ViewHolder{
	
	public TextView transportdetail_state_title;
	
	public TransportDetailStatusTitleViewHolder(View itemViewArg) {
		super(itemViewArg);
		// Stays null if the inflated layout has no view with this id.
		transportdetail_state_title=(TextView)itemViewArg.findViewById(R.id.fragment_transportdetail_status_title);
	}

}
