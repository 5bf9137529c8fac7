package com.talveno.android.am.productdetail.holder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 类描述：商品活动信息适配器item布局对应的ViewHolder
 */
public class ActivityTypeItemViewHolder{
    /**商品详情页活动图片**/
    public ImageView activityType_img;
    /**商品详情页活动名字**/
    public TextView shortName_tv;

}
