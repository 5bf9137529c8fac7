/*
 * Feeds a list view that pins section headers: each ProductListBean is either a section, drawn as
 * a title row, or a product, drawn with an image, a name, prices and an add button.
 * getItemViewType picks the row kind from isSection, getView builds or reuses the row, and
 * initProduct fills product rows. Prices depend on the user read from UserLoginService: guests and
 * most users see the market price, while users with one flag value see the discount price and a
 * struck-through agent price. The adapter owns its list, which changes through the add, remove and
 * clear methods, most of them followed by notifyDataSetChanged.
 */
package com.talveno.android.am.productlist.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.F;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.loginpage.bean.UserLoginBean;
import com.talveno.android.am.loginpage.service.UserLoginService;
import com.talveno.android.am.productlist.PinnedSectionListView;
import com.talveno.android.am.productlist.ProductListFragment;
import com.talveno.android.am.productlist.bean.ProductListBean;
import com.talveno.android.am.productlist.holder.ProductListItemViewHolder;
import com.talveno.android.am.view.DelayClickListener;
import com.talveno.android.am.wallet.Utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 *
 * describe:分类列表页 详情
 *
 */
public class ProductList3Adapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Row kinds: 0 for a section title and 1 for a product. They must stay in
     * 0..getViewTypeCount()-1, because the list view uses them as indices.
     */
    private static int TYPE1 = 0;
    private static int TYPE2 = 1;

    /**
     * Created empty in the constructor and never replaced, so the other methods use it without a
     * null check.
     */
    private ArrayList<ProductListBean> mProductList;

    private Context mContext;

    private ProductListFragment.OnRecyclerViewClickListener mOnRecyclerViewClickListener;
    private Context context;

    /**
     * The Context given here inflates section rows; product rows use the parent's context captured
     * in getView.
     */
    public ProductList3Adapter(Context context) {

        if (mProductList == null) {
            mProductList = new ArrayList<ProductListBean>();
        }
        this.context = context;
    }


    @Override
    public int getCount() {
        return mProductList.size();
    }

    @Override
    public Object getItem(int position) {
        return mProductList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View converview, ViewGroup parent) {

        ProductListItemViewHolder holder;
        int type = getItemViewType(position);
        // mContext is refreshed on every call and later used by initProduct to reach
        // UserLoginService, so initProduct relies on getView having run first.
        mContext = parent.getContext();

        // Section rows ignore converview and inflate a new title view on each call, then show the
        // bean's display name.
        if (type == TYPE1) {
            converview = LayoutInflater.from(context).inflate(R.layout.product_title, null);
            TextView mTextView = (TextView) converview.findViewById(R.id.mTextView);
            mTextView.setText(mProductList.get(position).getDisplayName());
        } else {

            //   view类型 type2
            if (converview == null) {
                converview = LayoutInflater.from(mContext).inflate(R.layout.fragment_productlist_item, parent, false);
                holder = new ProductListItemViewHolder( converview);
                converview.setTag(holder);
            } else {
                holder = (ProductListItemViewHolder) converview.getTag();
            }
            initProduct(holder, position);
        }

        return converview;
    }


    /**
     * Only section rows, type 0, stick to the top while scrolling.
     */
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == TYPE1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * For example, a bean whose isSection() is true gives 0 and is drawn and pinned as a header.
     */
    @Override
    public int getItemViewType(int position) {
        return mProductList.get(position).isSection() ? TYPE1 : TYPE2;
    }


    public void setOnRecyclerViewClickListener(
            ProductListFragment.OnRecyclerViewClickListener onRecyclerViewClickListener) {
        mOnRecyclerViewClickListener = onRecyclerViewClickListener;
    }


    private void initProduct(final ProductListItemViewHolder holder, int position) {

        final ProductListBean productListBean = mProductList.get(position);
        NetroidManager.displayImage(productListBean.getImageUrl(),
                holder.fragment_productlist_item_grid_img, R.drawable.product_detail_default_pic, R.drawable.product_detail_default_pic);
        holder.fragment_productlist_item_grid_text.setText(productListBean.getDisplayName());
        holder.fragment_productlist_item_discountPrice.setText("¥"
                + Double.toString(productListBean.getMinDiscountPrice()));
        UserLoginBean userLoginBean = UserLoginService.getInstance(mContext).getUserInfo();

        // Both price views show the market price. INVISIBLE keeps the agent price's space, so the
        // row layout does not shift.
        if (userLoginBean == null) { //游客
            holder.fragment_productlist_item_discountPrice.setVisibility(View.VISIBLE);
            holder.fragment_productlist_item_discountPrice.setText("¥" + Utils.formatDoubleString(productListBean.getMarketPrice()));
            holder.fragment_productlist_item_agentPrice.setText("¥" + Utils.formatDoubleString(productListBean.getMarketPrice()));
            holder.fragment_productlist_item_agentPrice.setVisibility(View.INVISIBLE);
        } else {
            // Users with this flag see the discount price and a visible agent price drawn struck
            // through.
            if (userLoginBean.getUserFlag().equals("@!@6002")) {
                holder.fragment_productlist_item_discountPrice.setText("¥"
                        + Utils.formatDoubleString(productListBean.getDiscountPrice()));
                holder.fragment_productlist_item_agentPrice.setVisibility(View.VISIBLE);
                SpannableString spanText = new SpannableString(Utils.formatDoubleString(productListBean.getAgentPrice()));
                spanText.setSpan(new StrikethroughSpan(), 0, spanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // setFlags replaces every paint flag with the strike-through flag, which is why
                // anti-alias is switched back on next.
                holder.fragment_productlist_item_agentPrice.getPaint().
                        setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.fragment_productlist_item_agentPrice.getPaint().setAntiAlias(true);
                // Concatenating with ¥ turns spanText into a plain String, so the line through the
                // text comes from the paint flag, not from the span.
                holder.fragment_productlist_item_agentPrice.setText("¥" + spanText);
            } else {
                // Other logged-in users see the market price with the agent price GONE, so it
                // takes no space, unlike the guest case.
                holder.fragment_productlist_item_discountPrice.setVisibility(View.VISIBLE);
                holder.fragment_productlist_item_discountPrice.setText("¥" + Utils.formatDoubleString(productListBean.getMarketPrice()));
                holder.fragment_productlist_item_agentPrice.setText("¥" + Utils.formatDoubleString(productListBean.getMarketPrice()));
                holder.fragment_productlist_item_agentPrice.setVisibility(View.GONE);
            }
        }
        // Both branches set visibility because holders are reused, and a row bound earlier must
        // not keep the other state.
        if (productListBean.getSkuType().equals("1")) {
            holder.iv_autotrophy.setVisibility(View.VISIBLE);
        }else {
            holder.iv_autotrophy.setVisibility(View.INVISIBLE);
        }

        // Listeners are set again on every bind so that a recycled row reports its current bean,
        // captured as final. The click is dropped while no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRecyclerViewClickListener != null) {
                    mOnRecyclerViewClickListener.OnItemClick(v, productListBean);
                }
            }
        });

        // DelayClickListener wraps the action; the bean is passed to F.sendAll under the name
        // chosen by isShow.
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

    private boolean isShow=true;

    /**
     * Only appends; the list view shows the new rows after notifyDataSetChanged is next called.
     */
    public void addAll(Collection<? extends ProductListBean> items) {
        mProductList.addAll(items);
    }

    public void addAll(ProductListBean... items) {
        Collections.addAll(mProductList, items);
        notifyDataSetChanged();
    }

    public void addAll(int position, Collection<? extends ProductListBean> items) {
        mProductList.addAll(position, items);
        notifyDataSetChanged();
    }

    /**
     * Inserts one at a time at increasing indices to keep order: position 2 with three items puts
     * them at 2, 3 and 4, moving the old item at 2 to 5.
     */
    public void addAll(int position, ProductListBean... items) {
        for (int i = position; i < items.length + position; i++) {
            mProductList.add(i, items[i - position]);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        if (mProductList != null) {
            mProductList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Removing from the highest index down keeps the others valid: {1, 4, 2} becomes 4, 2, 1, so
     * taking out 4 does not shift 2 or 1. The int loop variable calls remove(int), not
     * remove(Object). A repeated position removes two different items.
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
     * Removes every element that equals any element of items.
     */
    public void removeAll(Collection<ProductListBean> items) {
        mProductList.removeAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so editing it directly skips the change
     * notifications.
     */
    public ArrayList<ProductListBean> getData(){
        return mProductList != null? mProductList:null;
    }

}
