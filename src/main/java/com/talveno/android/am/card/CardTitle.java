/*
 * A list card with type code 8001 backed by CartTitle. A view is inflated only when convertView is
 * null, and the CartTitle stored as its tag is refreshed with set().
 */
package com.talveno.android.am.card;

import android.content.Context;
import android.view.View;

import com.talveno.android.am.item.CartTitle;
import com.talveno.android.am.view.Card;

public class CardTitle extends Card<String> {

	public String item;

	public CardTitle() {
		this.type = 8001;
	}

	public View getView(Context context, View convertView) {
		View view = convertView;
		if (convertView == null) {
			view = CartTitle.getView(context, null);
		}
		CartTitle itemView = (CartTitle) view.getTag();
		itemView.set();
		return view;
	}

}
