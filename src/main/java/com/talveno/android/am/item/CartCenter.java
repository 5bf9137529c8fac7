/*
 * Row holder for one item line in the shopping cart: getView inflates the row layout, and the
 * constructor looks up the checkbox, spec and price texts, minus/plus buttons and quantity field.
 * The holder is stored as the view's tag so an adapter can read it back from the view.
 */
package com.talveno.android.am.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.talveno.android.am.R;

public class CartCenter extends BaseItem {
    public CheckBox mCheckBox;
    public TextView mTextView_guige, mTextView_price;
    public Button fragment_shoppingcat_minus_button;//减
    public Button fragment_shoppingcat_add_button;//加
    public EditText fragment_shoppingcat_item_num;//数量

    /**
     * Inflates with a null parent, so no layout params from a parent are applied; the parent
     * argument is not used.
     */
    @SuppressLint("InflateParams")
    public static View getView(Context context, ViewGroup parent) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_cart_center, null);
        convertView.setTag(new CartCenter(convertView));

        return convertView;
    }

    public CartCenter(View view) {

        contentview = view;
        context = contentview.getContext();
        initView();
    }

    private void initView() {
        // The constructor already stores this holder as the tag, and getView then sets the same
        // object again, so the tag always ends up as this holder.
        contentview.setTag(this);
         mTextView_guige = (TextView) contentview.findViewById(R.id.mTextView_guige);
         mTextView_price = (TextView) contentview.findViewById(R.id.mTextView_price);
       fragment_shoppingcat_minus_button= (Button) contentview.findViewById(R.id.fragment_shoppingcat_minus_button);
       fragment_shoppingcat_add_button= (Button) contentview.findViewById(R.id.fragment_shoppingcat_add_button);
        fragment_shoppingcat_item_num= (EditText) contentview.findViewById(R.id.fragment_shoppingcat_item_num);
         mCheckBox= (CheckBox) contentview.findViewById(R.id.mCheckBox);

    }

    /**
     * Does nothing yet; callers fill the public fields directly.
     */
    public void set() {
    }
}
