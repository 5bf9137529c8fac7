package com.talveno.android.am.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.talveno.android.am.R;

/**
 * Row holder for a cart group header: getView inflates the header layout, and initView looks up
 * the name text, the second label text and the checkbox. The holder is stored as the view's tag,
 * the same way as the other cart rows.
 */
public class CartTitle extends BaseItem {
    public TextView mTextView_name,mTextView_ziying;
    public NetworkImageView mNetworkImageView;
    public CheckBox mCheckBox;

    @SuppressLint("InflateParams")
    public static View getView(Context context, ViewGroup parent) {
        // The null parent means no layout params are taken from a parent, and the parent argument
        // is ignored.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_cart_title, null);
        convertView.setTag(new CartTitle(convertView));

        return convertView;
    }

    public CartTitle(View view) {

        contentview = view;
        context = contentview.getContext();
        initView();
    }

    private void initView() {
        contentview.setTag(this);
      mTextView_name = (TextView) contentview.findViewById(R.id.mTextView_name);
      mTextView_ziying= (TextView) contentview.findViewById(R.id.mTextView_ziying);
       mCheckBox= (CheckBox) contentview.findViewById(R.id.mCheckBox);
    }

    public void set() {
    }
}
