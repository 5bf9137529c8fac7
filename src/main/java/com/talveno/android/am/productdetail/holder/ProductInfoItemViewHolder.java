/*
 * Holds the title and content text views of one product info list item.
 */
package com.talveno.android.am.productdetail.holder;

import android.widget.TextView;

/**
 * 类描述：商品详情页信息适配器item布局对应的ViewHolder
 */
public class ProductInfoItemViewHolder{
    public TextView productInfoTitle;
    public TextView productInfoContent;

}
