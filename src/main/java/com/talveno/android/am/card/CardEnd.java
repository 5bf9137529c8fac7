/*
 * A list card with type code 8002 backed by CartEnd. It inflates a view only when none is
 * recycled, and expects a CartEnd in the view's tag, which set() refreshes.
 */
package com.talveno.android.am.card;

import android.content.Context;
import android.view.View;

import com.talveno.android.am.item.CartEnd;
import com.talveno.android.am.view.Card;

public class CardEnd extends Card<String> {

	public String item;

	public CardEnd() {
		this.type = 8002;
	}

	public View getView(Context context, View convertView) {
		View view = convertView;
		if (convertView == null) {
			view = CartEnd.getView(context, null);
		}
		CartEnd itemView = (CartEnd) view.getTag();
		itemView.set();
		return view;
	}


}
