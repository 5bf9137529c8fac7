/*
 * Shows a flat list of ProductBean items two per list row. getCount halves the list size and
 * rounds up, getItem slices out the one or two products for a row, and getView fills the first
 * slot from the first product and the second slot from the second, hiding the second slot when a
 * row has only one. Each bind reads the login state from UserLoginService to choose which prices
 * to show. Rows are recycled through a ViewHolder kept in the view's tag.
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
import com.talveno.android.am.homepage.bean.ProductBean;
import com.talveno.android.am.loginpage.bean.UserLoginBean;
import com.talveno.android.am.loginpage.service.UserLoginService;
import com.talveno.android.am.wallet.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页grid子商品列表
 */
public class IndexListViewAdapter extends BaseAdapter {
    private String TAG = IndexListViewAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    /**
     * Flat product list kept by reference; row r draws on elements 2r and 2r+1.
     */
    private List<ProductBean> gridData;

    private Context mContext;

    public IndexListViewAdapter(Context context, List<ProductBean> childs) {
        this.inflater = LayoutInflater.from(context);
        this.gridData = childs;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        if (gridData == null) {
            return 0;
        } else {
            // One row per pair plus one for a leftover odd item: 5 products give 5/2 + 5%2 = 2 + 1
            // = 3 rows, and 4 give 2 + 0 = 2.
            return (gridData.size() / 2) + (gridData.size() % 2);
        }
    }

    @Override
    public ArrayList<ProductBean> getItem(int position) {
        // Builds a new list on each call. Every row before the last takes two items; the last
        // takes one when the size is odd and two when it is even. With 5 products, rows 0 and 1
        // hold items 0–1 and 2–3, and row 2 holds item 4 alone.
        ArrayList<ProductBean> list = new ArrayList<>();
        if ((position + 1) < getCount()) {
            list.add(gridData.get(2 * position));
            list.add(gridData.get(2 * position + 1));
        } else {
            if ((gridData.size() % 2) > 0) {
                list.add(gridData.get(2 * position));
            } else {
                list.add(gridData.get(2 * position));
                list.add(gridData.get(2 * position + 1));
            }
        }
        return list;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up once per inflated row; later binds take them from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_listview_index, null);

            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);

            holder.iv_product1 = (NetworkImageView) convertView.findViewById(R.id.iv_product1);
            holder.iv_product_type1 = (ImageView) convertView.findViewById(R.id.iv_product_type1);
            holder.tv_product_name1 = (TextView) convertView.findViewById(R.id.tv_product_name1);
            holder.tv_price1 = (TextView) convertView.findViewById(R.id.tv_price1);
            holder.tv_old_price1 = (TextView) convertView.findViewById(R.id.tv_old_price1);

            holder.iv_product2 = (NetworkImageView) convertView.findViewById(R.id.iv_product2);
            holder.iv_product_type2 = (ImageView) convertView.findViewById(R.id.iv_product_type2);
            holder.tv_product_name2 = (TextView) convertView.findViewById(R.id.tv_product_name2);
            holder.tv_price2 = (TextView) convertView.findViewById(R.id.tv_price2);
            holder.tv_old_price2 = (TextView) convertView.findViewById(R.id.tv_old_price2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //布局控制显示
        final ArrayList<ProductBean> items = getItem(position);
        // For any position below getCount the row holds at least one product, so index 0 is always
        // present; index 1 exists only when items.size() > 1.
        final ProductBean bean = items.get(0);

        //商品1数据
        NetroidManager.displayImage(bean.getImageUrl(), holder.iv_product1,
                R.drawable.homepage_list_item_pic_default,
                R.drawable.homepage_list_item_pic_default);
        holder.tv_product_name1.setText(bean.getProductName());

        // Login state is read once per bind and reused for both slots of the row.
        UserLoginBean userLoginBean = UserLoginService.getInstance(mContext).getUserInfo();
        Drawable discountDrable = mContext.getResources().getDrawable(R.drawable.discount);
        discountDrable.setBounds(0, 0, discountDrable.getMinimumWidth(), discountDrable.getMinimumHeight());

        // Dealers get the discount price with the agent price shown beside it; other logged-in
        // users and visitors get the market price with the old-price view hidden.
        if (userLoginBean != null) { //已登录
            if (userLoginBean.getUserFlag().equals("@!@6002")) {//经销商
                // Each price is null-checked before parsing, and a missing price clears the
                // text in a recycled row.
                if (bean.getDiscountPrice() != null) {
                    holder.tv_price1.setText("¥" + Utils.formatDoubleString(Double.valueOf(bean.getDiscountPrice())));
                } else {
                    holder.tv_price1.setText("");
                }
                holder.tv_old_price1.setVisibility(View.VISIBLE);
                if (bean.getAgentPrice() != null) {
                    holder.tv_old_price1.setText("¥" + Utils.formatDoubleString(Double.valueOf(bean.getAgentPrice())));
                } else {
                    holder.tv_old_price1.setText("");
                }
                // setFlags replaces the whole flag set with strike-through alone, so the next line
                // turns anti-aliasing back on.
                holder.tv_old_price1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.tv_old_price1.getPaint().setAntiAlias(true);//抗锯齿

            } else {//普通用户
                if (bean.getMarketPrice() != null) {
                    holder.tv_price1.setText("¥" + Utils.formatDoubleString(Double.valueOf(bean.getMarketPrice())));
                } else {
                    holder.tv_price1.setText("");
                }
                holder.tv_old_price1.setVisibility(View.INVISIBLE);
            }
        } else {//未登录
            if (bean.getMarketPrice() != null) {
                holder.tv_price1.setText("¥" + Utils.formatDoubleString(Double.valueOf(bean.getMarketPrice())));
            } else {
                holder.tv_price1.setText("");
            }
            holder.tv_old_price1.setVisibility(View.INVISIBLE);
        }

        // getSkuType never returns null, so equals can be called on it directly; only "1" shows
        // the type icon.
        if (bean.getSkuType().equals("1")) {
            holder.iv_product_type1.setVisibility(View.VISIBLE);
        } else {
            holder.iv_product_type1.setVisibility(View.INVISIBLE);
        }
        // Runs for every row, whichever branch ran above, and setFlags here replaces the flags
        // that branch set.
        holder.tv_old_price1.getPaint().setAntiAlias(true);
        holder.tv_old_price1.getPaint().setFlags(Paint.HINTING_ON | Paint.STRIKE_THRU_TEXT_FLAG);

        //商品2数据
        if (items.size() > 1) {
            final ProductBean bean2 = items.get(1);
            // A recycled row may last have shown a single product with these views hidden, so they
            // are made visible again; the type icon and the old-price view get their visibility in
            // the branches below.
            holder.iv_product2.setVisibility(View.VISIBLE);
            holder.tv_product_name2.setVisibility(View.VISIBLE);
            holder.tv_price2.setVisibility(View.VISIBLE);
            NetroidManager.displayImage(bean2.getImageUrl(), holder.iv_product2,
                    R.drawable.homepage_list_item_pic_default,
                    R.drawable.homepage_list_item_pic_default);
            holder.tv_product_name2.setText(bean2.getProductName());
            // The dealer check is repeated inline rather than nested, but the outcome matches the
            // first slot: discount and agent prices for dealers, market price for everyone else.
            if (userLoginBean != null && userLoginBean.getUserFlag().equals("@!@6002")) {//经销商
                if (bean2.getDiscountPrice() != null) {
                    holder.tv_price2.setText("¥" + Utils.formatDoubleString(Double.valueOf(bean2.getDiscountPrice())));
                } else {
                    holder.tv_price2.setText("");
                }
                holder.tv_old_price2.setVisibility(View.VISIBLE);
                if (bean2.getAgentPrice() != null) {
                    holder.tv_old_price2.setText("¥" + Utils.formatDoubleString(Double.valueOf(bean2.getAgentPrice())));
                } else {
                    holder.tv_old_price2.setText("");
                }
            } else {
                if (bean2.getMarketPrice() != null) {
                    holder.tv_price2.setText("¥" + Utils.formatDoubleString(Double.valueOf(bean2.getMarketPrice())));
                } else {
                    holder.tv_price2.setText("");
                }
                holder.tv_old_price2.setVisibility(View.INVISIBLE);
            }
            if (bean2.getSkuType().equals("1")) {
                holder.iv_product_type2.setVisibility(View.VISIBLE);
            } else {
                holder.iv_product_type2.setVisibility(View.INVISIBLE);
            }
            // Applied after either branch; this is what strikes through the dealer's agent price
            // in the second slot.
            holder.tv_old_price2.getPaint().setAntiAlias(true);
            holder.tv_old_price2.getPaint().setFlags(Paint.HINTING_ON | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // Last row of an odd-length list: every view of the second slot is hidden but keeps
            // its space in the layout.
            holder.iv_product2.setVisibility(View.INVISIBLE);
            holder.iv_product_type2.setVisibility(View.INVISIBLE);
            holder.tv_product_name2.setVisibility(View.INVISIBLE);
            holder.tv_price2.setVisibility(View.INVISIBLE);
            holder.tv_old_price2.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Caches a row's views: a title, then five views for the first product (suffix 1) and five for
     * the second (suffix 2).
     */
    private class ViewHolder {

        TextView tv_title;

        NetworkImageView iv_product1;
        ImageView iv_product_type1;
        TextView tv_product_name1;
        TextView tv_price1;
        TextView tv_old_price1;

        NetworkImageView iv_product2;
        ImageView iv_product_type2;
        TextView tv_product_name2;
        TextView tv_price2;
        TextView tv_old_price2;
    }
}
