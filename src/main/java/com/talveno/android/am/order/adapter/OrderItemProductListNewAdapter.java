/*
 * Shows one order's products as list rows, filling each row from the SkuBean at its position in
 * the list that was passed to the constructor or to setList. getView inflates
 * R.layout.order_sku_item only when no view is given to reuse, and stores a ViewHolder in the
 * view's tag so a reused row skips the view lookups. Each call then fills the picture, names,
 * price, quantity and two visibility flags from the same SkuBean. The list is read on every call,
 * so it has to be set before the adapter is attached.
 */
package com.talveno.android.am.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.talveno.android.am.R;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.netroid.image.NetworkImageView;
import com.talveno.android.am.core.utils.ListUtils;
import com.talveno.android.am.shoppingcart.bean.SkuBean;
import com.talveno.android.am.wallet.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class OrderItemProductListNewAdapter extends BaseAdapter {
    public static final String TAG = OrderItemProductListNewAdapter.class.getSimpleName();

    /**
     * Used only to get a LayoutInflater when a new row view is needed.
     */
    private Context mContext;
    private List<SkuBean> list;

    private LayoutInflater inflater;

    /**
     * The caller's list object itself is stored; the adapter does not copy it.
     */
    public OrderItemProductListNewAdapter(Context context, ArrayList<SkuBean> list) {
        mContext = context;
        this.list = list;
    }

    public List<SkuBean> getList() {
        return list;
    }

    public void setList(List<SkuBean> list) {
        this.list = list;
    }

    public OrderItemProductListNewAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SkuBean getItem(int position) {
        // An empty list gives null rather than an index error; otherwise the item is read straight
        // from the list.
        return ListUtils.isEmpty(list) ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        Log.v(TAG, "getView");
        getItemViewType(position);

        ViewHolder viewHolder = null;
        // A null view means there is no row to reuse, so the layout is inflated and its holder is
        // kept in the view tag; a reused row gets its holder back from that tag.
        if (view == null) {
            inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.order_sku_item, null);

            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The same fixed size query suffix is added to every product picture URL, and
        // R.drawable.product_detail_default_pic is passed along as the default picture.
        NetroidManager.displayImage(list.get(position).getProductPic() + "?imageView2/1/w/200/h/200",
                viewHolder.product_list_item_img, R.drawable.product_detail_default_pic);

        viewHolder.product_list_item_productName.setText(list.get(position).getProductName());

        viewHolder.child_name.setText(list.get(position).getSpuName());
        viewHolder.child_price.setText("¥ "
                + Utils.formatDoubleString(list.get(position).getProductPrice()));

        // Both branches set the visibility, so a reused row never keeps the badge state of an
        // earlier product; only a skuType of exactly "1" shows it.
        if (list.get(position).getSkuType() != null
                && list.get(position).getSkuType().equals("1")) {
            viewHolder.tv_ziying.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.tv_ziying.setVisibility(View.GONE);
        }

        // The refund block is shown only when the refund text is neither null nor empty.
        if (list.get(position).getRefundText() != null
                && !"".equals(list.get(position).getRefundText())) {
            viewHolder.ll_whether_drop.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.ll_whether_drop.setVisibility(View.GONE);
        }

        // A buy quantity of 3 is shown as "x3".
        viewHolder.tv_product_num.setText("x" + list.get(position).getBuyQty());

        return view;
    }

    private final class ViewHolder {
        @ViewInject(R.id.product_list_item_img)
        private NetworkImageView product_list_item_img;
        @ViewInject(R.id.product_list_item_productName)
        private TextView product_list_item_productName;

        @ViewInject(R.id.ll_whether_drop)
        private LinearLayout ll_whether_drop;

        @ViewInject(R.id.tv_product_num)
        private TextView tv_product_num;

        @ViewInject(R.id.tv_ziying)
        private ImageView tv_ziying;

        @ViewInject(R.id.child_name)
        private TextView child_name;

        @ViewInject(R.id.child_price)
        private TextView child_price;

        public ViewHolder(View view) {
            ViewUtils.inject(this, view);
        }

    }

}
