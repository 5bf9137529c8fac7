/*
 * Row holder for the cart's closing line: getView inflates the layout, looks up its single text
 * view and stores the holder as the view's tag so an adapter can read it back.
 */
package com.talveno.android.am.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talveno.android.am.R;

public class CartEnd extends BaseItem {
       public TextView mTextView_jian;

    @SuppressLint("InflateParams")
    public static View getView(Context context, ViewGroup parent) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_cart_end, null);
        convertView.setTag(new CartEnd(convertView));

        return convertView;
    }

    public CartEnd(View view) {

        contentview = view;
        context = contentview.getContext();
        initView();
    }

    private void initView() {
        contentview.setTag(this);
       mTextView_jian = (TextView) contentview.findViewById(R.id.mTextView_jian);

    }

    public void set() {
    }
}
