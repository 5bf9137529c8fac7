/*
 * Lays out the product's SPU variants as a grid of names and highlights the one whose product hsid
 * equals the current hsid. getView styles each cell as selected or normal by comparing ids,
 * setting the background at once and the selected state through a posted runnable.
 */
package com.talveno.android.am.productdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.core.utils.ListUtils;
import com.talveno.android.am.productdetail.bean.SPUBean;

import java.util.ArrayList;

public class SPUGridViewAdapter extends BaseAdapter {

	private static final String TAG = SPUGridViewAdapter.class.getSimpleName();

	private ArrayList<SPUBean> gridData;
	private Context mContext;
	/**
	 * The product hsid shown as current; changed through setHsid.
	 */
	private long hsid;

	public SPUGridViewAdapter(Context context, ArrayList<SPUBean> gridData,
			long hsid) {
		this.gridData = gridData;
		this.hsid = hsid;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return ListUtils.isEmpty(gridData) ? 0 : gridData.size();
	}

	@Override
	public SPUBean getItem(int position) {
		return ListUtils.isEmpty(gridData) ? null : gridData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SPUViewHolder spuViewHolder;
		if (convertView == null) {
			spuViewHolder = new SPUViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.fragment_product_detail_spu_item, parent, false);
			spuViewHolder.SPUName = (TextView) convertView
					.findViewById(R.id.fragment_product_detail_grid_spu_item_text);
			convertView.setTag(spuViewHolder);
		} else {
			spuViewHolder = (SPUViewHolder) convertView.getTag();
		}

		spuViewHolder.SPUName.setText(gridData.get(position).getSpuName());

		// Both branches set the state explicitly, since a recycled cell may still show the
		// previous item's highlight.
		if (hsid == (gridData.get(position).getProductHsid())) {
			final View v = spuViewHolder.SPUName;
			setSelected(v,true);
			spuViewHolder.SPUName
					.setBackgroundResource(R.drawable.spu_bg_selected_shape);
		}else{
			final View v = spuViewHolder.SPUName;
			setSelected(v,false);
			spuViewHolder.SPUName
			.setBackgroundResource(R.drawable.spu_bg_normal_shape);
		}
		return convertView;

	}

	/**
	 * 通过view.post异步设置选中状态
	 * 
	 * @param view
	 * @param selected
	 */
	private void setSelected(final View view, final boolean selected) {
		// The runnable runs later on the view's message queue, so the selected flag is applied
		// after getView returns, while the background above changes at once.
		view.post(new Runnable() {

			@Override
			public void run() {
				view.setSelected(selected);

			}
		});
	}

	/**
	 * Only stores the value; cells restyle when getView runs again, for example after
	 * notifyDataSetChanged.
	 */
	public void setHsid(long hsid) {
		this.hsid = hsid;
	}

	private class SPUViewHolder {
		TextView SPUName;
	}
}
