/*
 * Lists the products of a refund, each with its own SKU lines built into a nested LinearLayout.
 * getView uses the view-holder pattern, so each inflated row looks up its image, name and SKU
 * container only once. SKU lines are not recycled: they are inflated again on every bind from the
 * product's current SKU list.
 */
package com.talveno.android.am.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.netroid.image.NetworkImageView;
import com.talveno.android.am.order.bean.RefundProduct;
import com.talveno.android.am.order.bean.RefundSkuBean;
import com.talveno.android.am.welcomepage.dict.DictManager;

import java.util.List;

/**
 * The refunded products of the refund page: one row per product (picture, name) with its refunded
 * SKUs listed under it (spec, 自营, price, quantity).
 */
public class RefundParentAdapter extends BaseAdapter {

    private List<RefundProduct> mList;
    private Context mContext;

    public RefundParentAdapter(List<RefundProduct> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public RefundProduct getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated against parent so the row gets list layout params, but not attached,
            // because the ListView adds it itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_refund_product, parent, false);
            viewHolder = new ViewHolder(convertView);
            // Kept in the tag so a recycled row can skip the findViewById calls in the else
            // branch.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        RefundProduct product = mList.get(position);
        NetroidManager.displayImage(product.getProductPic(), viewHolder.img, R.drawable.product_detail_default_pic);
        // The raw product name is passed through DictManager.getDictShowData before it is shown,
        // not set directly.
        viewHolder.name.setText(DictManager.getInstance(mContext).getDictShowData(product.getProductName()));

        // The SKU lines are rebuilt on each bind, so a recycled row never keeps another product's SKUs
        viewHolder.skus.removeAllViews();
        List<RefundSkuBean> skuList = product.getSkuList();
        // A product with a null SKU list gets no SKU lines at all, and the container stays empty
        // after removeAllViews.
        if (skuList != null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            for (RefundSkuBean sku : skuList) {
                // Uses the SKU container as parent for layout params only; the line is attached at
                // addView below.
                View skuView = inflater.inflate(R.layout.item_refund_sku, viewHolder.skus, false);
                ((TextView) skuView.findViewById(R.id.item_refund_sku_spec)).setText(sku.getSpuName());
                // Only the exact string "1" shows the badge; any other type, null included, hides
                // it and frees its space (GONE).
                skuView.findViewById(R.id.item_refund_sku_ziying)
                        .setVisibility("1".equals(sku.getSkuType()) ? View.VISIBLE : View.GONE);
                ((TextView) skuView.findViewById(R.id.item_refund_sku_price))
                        .setText(sku.getProductPrice() == null ? "" : "¥ " + sku.getProductPrice());
                ((TextView) skuView.findViewById(R.id.item_refund_sku_qty))
                        .setText(sku.getRefundQty() == null ? "" : "×" + sku.getRefundQty());
                viewHolder.skus.addView(skuView);
            }
        }
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    private static final class ViewHolder {
        NetworkImageView img;
        TextView name;
        LinearLayout skus;

        ViewHolder(View view) {
            img = (NetworkImageView) view.findViewById(R.id.item_refund_product_img);
            name = (TextView) view.findViewById(R.id.item_refund_product_name);
            skus = (LinearLayout) view.findViewById(R.id.item_refund_product_skus);
        }
    }
}
