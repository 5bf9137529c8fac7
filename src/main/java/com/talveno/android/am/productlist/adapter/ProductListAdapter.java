/*
 * Binds ProductListBean items into a RecyclerView as product cards with an image, a name, prices,
 * a marker shown for one sku type and an add button. onCreateViewHolder inflates a card and
 * records the parent's context in a static field. onBindViewHolder then uses that context to read
 * the user from UserLoginService and choose which prices to show. Row clicks go to the listener
 * set by the caller, and the add button passes the bean on under a name chosen by the
 * constructor's isShow flag. Edits go through add, set, remove and clear, each followed by either
 * a position-specific notification or a full refresh.
 */
package com.talveno.android.am.productlist.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.F;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.utils.ListUtils;
import com.talveno.android.am.loginpage.bean.UserLoginBean;
import com.talveno.android.am.loginpage.service.UserLoginService;
import com.talveno.android.am.productlist.ProductListFragment;
import com.talveno.android.am.productlist.bean.ProductListBean;
import com.talveno.android.am.productlist.holder.ProductListItemViewHolder;
import com.talveno.android.am.view.DelayClickListener;
import com.talveno.android.am.wallet.Utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * describe:分类列表页 快捷购买 的详情页面
 */
public class ProductListAdapter extends RecyclerView.Adapter<ProductListItemViewHolder> {

    /**
     * Used as the log tag in the remove methods.
     */
    public static final String TAG = ProductListAdapter.class.getSimpleName();

    private ArrayList<ProductListBean> mProductList;

    /**
     * Static, so every instance shares the context last seen in onCreateViewHolder.
     * onBindViewHolder reads it, which works because RecyclerView creates a holder before binding
     * it.
     */
    private static Context mContext;


    private ProductListFragment.OnRecyclerViewClickListener mOnRecyclerViewClickListener;
    private ProductListFragment.OnAddCartClickListener mOnAddCartClickListener;


    /**
     * Picks the name sent with the bean on an add-button click: true gives CategoryFragment, false
     * gives ProductListFragment.
     */
    boolean isShow;
    Context conetxt;

    /**
     * Starts with an empty list; isShow fixes where add-button clicks go for the life of the
     * adapter.
     */
    public ProductListAdapter(boolean isShow,Context conetxt) {

        if (mProductList == null) {
            mProductList = new ArrayList<ProductListBean>();
        }
        this.isShow=isShow;
        this.conetxt=conetxt;
    }

    /**
     * Copies the given items into a new list, so later changes to the caller's list are not seen;
     * isShow stays false.
     */
    public ProductListAdapter(ArrayList<ProductListBean> productList) {
        mProductList = new ArrayList<ProductListBean>();

        if (mProductList != null) {
            mProductList.addAll(productList);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns 0 when ListUtils.isEmpty reports the list empty, otherwise its size.
     */
    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(mProductList) ? 0 : mProductList.size();
    }

    /**
     * Every row uses the same card layout, whatever the view type.
     */
    @Override
    public ProductListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        mContext = viewGroup.getContext();

        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_search_productlist_item,
                viewGroup, false);
        ProductListItemViewHolder viewHolder = new ProductListItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ProductListItemViewHolder holder, int position) {

        final ProductListBean productListBean = mProductList.get(position);
        NetroidManager.displayImage(productListBean.getImageUrl(),
                holder.fragment_productlist_item_grid_img, R.drawable.product_detail_default_pic, R.drawable.product_detail_default_pic);
        holder.fragment_productlist_item_grid_text.setText(productListBean.getDisplayName());
        holder.fragment_productlist_item_discountPrice.setText("¥"
                + Double.toString(productListBean.getMinDiscountPrice()));
        // The user is read on every bind, so a login or logout shows once rows are bound again.
        UserLoginBean userLoginBean = UserLoginService.getInstance(mContext).getUserInfo();

        if (userLoginBean == null) { //游客
            // Both price views show the market price. INVISIBLE keeps the agent price's space, so
            // guest cards keep the same height as logged-in ones.
            holder.fragment_productlist_item_discountPrice.setVisibility(View.VISIBLE);
            holder.fragment_productlist_item_discountPrice.setText("¥" + Utils.formatDoubleString(productListBean.getMarketPrice()));
            holder.fragment_productlist_item_agentPrice.setText("¥" + Utils.formatDoubleString(productListBean.getMarketPrice()));
            holder.fragment_productlist_item_agentPrice.setVisibility(View.INVISIBLE);
        } else {
            // Users with this flag see the discount price and a struck-through agent price.
            if (userLoginBean.getUserFlag().equals("@!@6002")) {
                holder.fragment_productlist_item_discountPrice.setText("¥"
                        + Utils.formatDoubleString(productListBean.getDiscountPrice()));
                holder.fragment_productlist_item_agentPrice.setVisibility(View.VISIBLE);
                SpannableString spanText = new SpannableString(Utils.formatDoubleString(productListBean.getAgentPrice()));
                spanText.setSpan(new StrikethroughSpan(), 0, spanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // setFlags replaces all paint flags, so anti-alias has to be set again on the next
                // line.
                holder.fragment_productlist_item_agentPrice.getPaint().
                        setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.fragment_productlist_item_agentPrice.getPaint().setAntiAlias(true);
                // The concatenation yields a plain String, so the strike-through seen on screen
                // comes from the paint flag.
                holder.fragment_productlist_item_agentPrice.setText("¥" + spanText);
            } else {
                holder.fragment_productlist_item_discountPrice.setVisibility(View.VISIBLE);
                holder.fragment_productlist_item_discountPrice.setText("¥" + Utils.formatDoubleString(productListBean.getMarketPrice()));
                holder.fragment_productlist_item_agentPrice.setText("¥" + Utils.formatDoubleString(productListBean.getMarketPrice()));
                // GONE removes the agent price's space entirely, unlike the guest case.
                holder.fragment_productlist_item_agentPrice.setVisibility(View.GONE);
            }
        }
        // Visibility is set in both branches because a recycled holder may still show the marker
        // from an earlier bean.
        if (productListBean.getSkuType().equals("1")) {
             holder.iv_autotrophy.setVisibility(View.VISIBLE);
        }else {
            holder.iv_autotrophy.setVisibility(View.INVISIBLE);
        }


        // Listeners are set on every bind so a recycled card reports the bean now bound; a click
        // with no listener set does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRecyclerViewClickListener != null) {
                    mOnRecyclerViewClickListener.OnItemClick(v, productListBean);
                }
            }
        });

        holder.mImageButton_add.setOnClickListener(new DelayClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow) {
                    F.sendAll("CategoryFragment", 0, productListBean);
                } else {
                    F.sendAll("ProductListFragment", 0, productListBean);
                }
            }
        }));
    }


    public void setOnRecyclerViewClickListener(
            ProductListFragment.OnRecyclerViewClickListener onRecyclerViewClickListener) {
        mOnRecyclerViewClickListener = onRecyclerViewClickListener;
    }

    public void setOnAddCartClickListener(
            ProductListFragment.OnAddCartClickListener onAddCartClickListener) {
        mOnAddCartClickListener = onAddCartClickListener;
    }

    public void add(ProductListBean item) {
        mProductList.add(item);
        // The index reported is the last one after adding. For example, a list going from 3 to 4
        // items reports index 3, where the new item sits.
        notifyItemInserted(mProductList.size() - 1);
    }

    /**
     * Later items shift up by one: adding at 0 to a list of 3 moves the old first item to index 1.
     */
    public void add(int position, ProductListBean item) {
        mProductList.add(position, item);
        notifyItemInserted(position);
    }

    public void addAll(Collection<? extends ProductListBean> items) {
        int start = mProductList.size();
        mProductList.addAll(items);
        // The range start is the size before adding. There is no full refresh here, unlike the
        // varargs overloads.
        notifyItemRangeInserted(start, items.size());

    }

    /**
     * The range start is worked out after adding: a list of 5 with 2 new items gives start 7 - 2 =
     * 5 and count 2. A full refresh follows.
     */
    public void addAll(ProductListBean... items) {
        Collections.addAll(mProductList, items);

        notifyItemRangeInserted(mProductList.size() - items.length, items.length);
        notifyDataSetChanged();
    }

    /**
     * position must lie in 0..size, or ArrayList throws; the new items go in before the item that
     * was there.
     */
    public void addAll(int position, Collection<? extends ProductListBean> items) {
        mProductList.addAll(position, items);
        notifyItemRangeInserted(position, items.size());
        notifyDataSetChanged();
    }

    /**
     * The loop puts items[0] at position, items[1] at position + 1, and so on, which keeps their
     * order.
     */
    public void addAll(int position, ProductListBean... items) {
        for (int i = position; i < items.length + position; i++) {
            mProductList.add(i, items[i - position]);
        }
        
        notifyItemRangeInserted(position, items.length);
        notifyDataSetChanged();
    }

    public void clear() {
        if (mProductList != null) {
            mProductList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces in place, so the count stays the same and only that row is rebound.
     */
    public void set(int position, ProductListBean item) {
        mProductList.set(position, item);
        notifyItemChanged(position);
    }

    public void remove(ProductListBean item) {
        // The index is taken before removal because afterwards it no longer points at the item;
        // remove(Object) drops the first equal element, the same one indexOf found.
        int position = mProductList.indexOf(item);
        Log.v(TAG, "remove position:" + position);

        mProductList.remove(item);
        notifyItemRemoved(position);
    }

    /**
     * position must lie in 0..size-1, or ArrayList throws before any notification.
     */
    public void remove(int position) {
        Log.v(TAG, "remove position:" + position);

        mProductList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Removes from the highest index down: {0, 3, 1} becomes 3, 1, 0, so no removal shifts an
     * index still to come.
     */
    public void removePositions(Collection<Integer> positions) {
        ArrayList<Integer> positionsList = new ArrayList<Integer>(positions);
        Collections.sort(positionsList);
        Collections.reverse(positionsList);

        for (int position : positionsList) {
            mProductList.remove(position);
        }
        notifyDataSetChanged();

    }

    /**
     * Drops every element equal to any element of items, then refreshes everything.
     */
    public void removeAll(Collection<ProductListBean> items) {
        mProductList.removeAll(items);
        notifyDataSetChanged();
    }

    /**
     * Hands out the live list, not a copy, so direct edits bypass the notify calls.
     */
    public ArrayList<ProductListBean> getData(){
        return mProductList != null? mProductList:null;
    }

}
