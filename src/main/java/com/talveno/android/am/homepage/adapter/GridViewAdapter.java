/*
 * Binds a list of HomePageProductBean items to grid cells, each showing an image, a name, one
 * price and an optional marker icon. getView reuses cells through the ViewHolder stored in each
 * view's tag, loads images through NetroidManager and picks the price from the login state that
 * UserLoginService returns on every bind. A tap on a cell's image goes to the listener passed to
 * setOnGridViewClickListener, which must be set before any image is tapped.
 */
package com.talveno.android.am.homepage.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.netroid.image.NetworkImageView;
import com.talveno.android.am.homepage.HomepageFragment;
import com.talveno.android.am.homepage.bean.HomePageProductBean;
import com.talveno.android.am.loginpage.bean.UserLoginBean;
import com.talveno.android.am.loginpage.service.UserLoginService;
import com.talveno.android.am.wallet.Utils.Utils;

import java.util.List;

/**
 * 首页grid子商品列表
 */
public class GridViewAdapter extends BaseAdapter {
    private String TAG = GridViewAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    private List<HomePageProductBean> gridData;
    /**
     * Null until setOnGridViewClickListener runs; the image click handler calls it without a null
     * check.
     */
    private HomepageFragment.OnGridViewClickListener mOnGridViewClickListener;

    private Context mContext;

    public GridViewAdapter(Context context, List<HomePageProductBean> childs) {
        this.inflater = LayoutInflater.from(context);
        this.gridData = childs;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, so the grid can exist before data arrives; getItem and
        // getView index the list directly and rely on being asked only for positions below this
        // count.
        return gridData == null ? 0 : gridData.size();
    }

    @Override
    public Object getItem(int position) {
        return gridData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.fragment_homepage_grid_item, null);
            holder.iv = (NetworkImageView) convertView.findViewById(R.id.fragment_homepage_grid_img);
            holder.productName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.discountPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.agentPrice = (TextView) convertView.findViewById(R.id.tv_agentPrice);
            holder.iv_autotrophy = (ImageView) convertView.findViewById(R.id.iv_autotrophy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listener set below can refer to this position's product; a
        // recycled cell gets a new listener on each bind, so it never keeps an older product.
        final HomePageProductBean homePageProductBean = gridData.get(position);


        // A fixed query string is appended to every product image URL, and the same default
        // picture is passed for both drawable arguments.
        NetroidManager.displayImage(gridData.get(position).getImageUrl() + "?imageView2/1/w/400/h/400/format/jpg/q/75/",
                holder.iv,
                R.drawable.homepage_list_item_pic_default,
                R.drawable.homepage_list_item_pic_default);

        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnGridViewClickListener.OnItemClick(v, homePageProductBean);

            }
        });

        // Read on every bind, so a login or logout changes the prices shown the next time the grid
        // redraws.
        UserLoginBean userLoginBean = UserLoginService.getInstance(mContext).getUserInfo();
        Drawable discountDrable = mContext.getResources().getDrawable(R.drawable.discount);
        discountDrable.setBounds(0, 0, discountDrable.getMinimumWidth(), discountDrable.getMinimumHeight());

        holder.productName.setText(homePageProductBean.getProductName() + "  ");

        // Dealers see the discount price with the agent price struck through beside it; other
        // logged-in users and visitors see the market price with the agent price view hidden. Each
        // price string goes through Double.valueOf, so a null or non-numeric price throws during
        // the bind.
        if (userLoginBean != null) { //已登录
            if (userLoginBean.getUserFlag().equals("@!@6002")) {//经销商
                holder.discountPrice.setText("¥" + Utils.formatDoubleString(Double.valueOf(homePageProductBean.getDiscountPrice())));
                holder.agentPrice.setVisibility(View.VISIBLE);
                holder.agentPrice.setText("¥" + Utils.formatDoubleString(Double.valueOf(homePageProductBean.getAgentPrice())));
                // setFlags replaces the paint's whole flag set with strike-through alone; the
                // anti-alias call after it turns that flag back on.
                holder.agentPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.agentPrice.getPaint().setAntiAlias(true);//抗锯齿
            } else {//普通用户
                holder.discountPrice.setText("¥" + Utils.formatDoubleString(Double.valueOf(homePageProductBean.getMarketPrice())));
                holder.agentPrice.setVisibility(View.INVISIBLE);
            }
        } else {//未登录
            holder.discountPrice.setText("¥" + Utils.formatDoubleString(Double.valueOf(homePageProductBean.getMarketPrice())));
            holder.agentPrice.setVisibility(View.INVISIBLE);
        }

        // getSkuType turns null or empty values into "0", so this equals call never sees null;
        // only "1" shows the marker icon.
        if (homePageProductBean.getSkuType().equals("1")) {
            holder.iv_autotrophy.setVisibility(View.VISIBLE);
        } else {
            holder.iv_autotrophy.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public void setOnGridViewClickListener(HomepageFragment.OnGridViewClickListener onGridViewClickListener) {
        mOnGridViewClickListener = onGridViewClickListener;
    }

    /**
     * Caches the five child views of one cell so that recycled cells skip the findViewById
     * lookups.
     */
    private class ViewHolder {
        NetworkImageView iv;
        TextView productName;
        TextView discountPrice;
        TextView agentPrice;
        ImageView iv_autotrophy;
    }
}
