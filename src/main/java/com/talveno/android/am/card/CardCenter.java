/*
 * A list card with type code 8003 whose view comes from CartCenter. A new view is inflated only
 * when no recycled view is passed in. The view's tag must hold a CartCenter, which is refreshed
 * with set().
 */
package com.talveno.android.am.card;

import android.content.Context;
import android.view.View;

import com.talveno.android.am.item.CartCenter;
import com.talveno.android.am.view.Card;

public class CardCenter extends Card<String> {

	public String item;

	public CardCenter() {
		this.type = 8003;
	}

	public View getView(Context context, View convertView) {
		View view = convertView;
		if (convertView == null) {
			view = CartCenter.getView(context, null);
		}
		CartCenter itemView = (CartCenter) view.getTag();
		itemView.set();
		return view;
	}

}
