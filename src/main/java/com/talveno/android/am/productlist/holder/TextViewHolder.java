/*
 * Wraps a row whose root view is itself a TextView and exposes it as textView; any other root view
 * fails the constructor's cast.
 */
package com.talveno.android.am.productlist.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class TextViewHolder  extends RecyclerView.ViewHolder {
    public TextView textView;
    public TextViewHolder(View itemView) {
        super(itemView);
        textView = (TextView)itemView;
    }
}
