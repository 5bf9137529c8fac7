/*
 * Wraps a divider row in the logistics list; it binds no data and only gives the adapter its own
 * view type.
 */
package com.talveno.android.am.transport.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 
  * @ClassName: TransportListItemDividerViewHolder 
  * @Description: 物流列表页面，分割线holder
 */
public class TransportListItemDividerViewHolder extends RecyclerView.ViewHolder{
	
	
	/**
	 * Keeps no view references, since nothing in the row changes.
	 */
	public TransportListItemDividerViewHolder(View itemViewArg) {
		super(itemViewArg);
	}

}
