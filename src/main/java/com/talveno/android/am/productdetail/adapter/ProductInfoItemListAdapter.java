/*
 * Feeds a list of label/value rows into a ListView, where each row is a map whose entries supply
 * the title and content text. getView inflates a row layout once per recycled view and caches its
 * two TextViews in a holder stored as the view's tag. It then writes the item's entries into those
 * views.
 */
package com.talveno.android.am.productdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.utils.ListUtils;
import com.talveno.android.am.productdetail.holder.ProductInfoItemViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Class描述:商品详情页产品信息列表自定义适配器
 */
public class ProductInfoItemListAdapter extends BaseAdapter {

	public static final String TAG = ProductInfoItemListAdapter.class
			.getSimpleName();
	private ArrayList<HashMap<String, String>> list;
	private Context mContext;

	public ProductInfoItemListAdapter(Context context,
			ArrayList<HashMap<String, String>> listItems) {
		mContext = context;
		list = listItems;
	}

	@Override
	public int getCount() {
		// A list that ListUtils reports empty yields zero rows, so getItem and getView are not
		// reached for it.
		return ListUtils.isEmpty(list) ? 0 : list.size();
	}

	@Override
	public HashMap<String, String> getItem(int position) {
		return ListUtils.isEmpty(list) ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.v(TAG, "getView");
		ProductInfoItemViewHolder holder;
		HashMap<String, String> itemData = getItem(position);
		if (convertView == null) {
			holder = new ProductInfoItemViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.product_detail_info_row_item, parent, false);
			holder.productInfoTitle = (TextView) convertView
					.findViewById(R.id.product_detail_info_row_title_textview);
			holder.productInfoContent = (TextView) convertView
					.findViewById(R.id.product_detail_info_row_content_textview);
			convertView.setTag(holder);
		} else {
			// Recycled rows carry the holder set as their tag on creation, so the findViewById
			// lookups are not repeated.
			holder = (ProductInfoItemViewHolder) convertView.getTag();
		}
		if (itemData != null) {
			updateViewState(itemData, holder);
		}
		return convertView;
	}

	private void updateViewState(HashMap<String, String> itemData,
			ProductInfoItemViewHolder holder) {
		if (itemData != null && holder != null) {
			// Each entry writes to the same two TextViews, so the pair shown is the one iterated
			// last; a single-entry map shows exactly its key and value.
			Iterator<Map.Entry<String, String>> it = itemData.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				String infoTitle = entry.getKey();
				String infoContent = entry.getValue();

				// The key becomes the label with a full-width colon appended, e.g. key "Brand"
				// shows as "Brand：".
				holder.productInfoTitle.setText(infoTitle + "：");
				holder.productInfoContent.setText(infoContent);
			}
		}
	}

}
