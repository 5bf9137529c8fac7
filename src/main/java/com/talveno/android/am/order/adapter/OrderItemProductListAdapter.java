/*
 * Shows the first product of an order as a fixed two-row list: a header with its picture and name,
 * and one row with the spec name, quantity and price of that product's first SKU. getCount always
 * returns 2, and both rows read element 0 of the list whatever their position. Row views are
 * inflated per type and keep their holder in the view tag, so a recycled view skips inflation and
 * injection.
 */
package com.talveno.android.am.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.talveno.android.am.R;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.netroid.image.NetworkImageView;
import com.talveno.android.am.core.utils.ListUtils;
import com.talveno.android.am.frame.utils.FrameUtils;
import com.talveno.android.am.order.bean.OrderProductItemBean;
import com.talveno.android.am.order.holder.OrderItemProductItemViewHolder;
import com.talveno.android.am.shoppingcart.bean.SkuBean;
import com.talveno.android.am.wallet.Utils.Utils;
import com.talveno.android.am.welcomepage.dict.DictManager;

import java.util.ArrayList;

/**
 * 订单里面的商品列表adapter
 *
 */
public class OrderItemProductListAdapter extends BaseAdapter {
    public static final String TAG = OrderItemProductListAdapter.class
            .getSimpleName();
    private Context mContext;
    /**
     * Products of the order; only element 0 is displayed.
     */
    private ArrayList<OrderProductItemBean> list;
    private LayoutInflater inflater;
    final int TYPE_TITLE = 0, TYPE_CENTER = 1;

    public OrderItemProductListAdapter(Context context, ArrayList<OrderProductItemBean> list) {
        this.mContext = context;
        this.list = list;
    }

    public ArrayList<OrderProductItemBean> getList() {
        return list;
    }

    /**
     * Swaps the list without notifying the adapter, so a caller that needs a redraw must call
     * notifyDataSetChanged itself.
     */
    public void setList(ArrayList<OrderProductItemBean> list) {
        this.list = list;
    }

    /**
     * Leaves list unset, so setList has to supply it before getView runs.
     */
    public OrderItemProductListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // Fixed at two rows, the header and one SKU row, whatever the list size.
        return 2;
    }

    @Override
    public OrderProductItemBean getItem(int position) {
        // Returns null when ListUtils.isEmpty reports the list empty; otherwise returns the
        // product at position, even though getView only shows element 0.
        return ListUtils.isEmpty(list) ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return TYPE_TITLE;
        return TYPE_CENTER;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, so a recycled view only comes back for a row of its own type and the tag
        // cast below matches.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.v(TAG, "getView");
        int type = getItemViewType(position);
        // The holders are local, so only the one matching the row type is set in a given call.
        ViewHoldert vht = null;
        ViewHolderc vhc = null;
        if (convertView == null) {
            this.inflater = LayoutInflater.from(mContext);
            switch (type) {
                case TYPE_TITLE:
                    convertView = inflater.inflate(R.layout.item_ordersubmit_title, null);
                    vht = new ViewHoldert(convertView);
                    convertView.setTag(vht);
                    break;
                case TYPE_CENTER:
                    convertView = inflater.inflate(R.layout.item_ordersubmit_center, null);
                    vhc = new ViewHolderc(convertView);
                    convertView.setTag(vhc);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_TITLE:
                    vht = (ViewHoldert) convertView.getTag();
                    break;
                case TYPE_CENTER:
                    vhc = (ViewHolderc) convertView.getTag();
                    break;
            }
        }

        // Both branches need a non-empty list whose first product has at least one SKU.
        switch (type) {
            case TYPE_TITLE:
                /// product
                NetroidManager.displayImage(list.get(0).getProductPic() + "?imageView2/1/w/200/h/200", vht.mNetworkImageView, R.drawable.product_detail_default_pic);
                vht.mTextView_name.setText((list.get(0).getProductName()));
                break;
            case TYPE_CENTER:
                // Row 1 always shows the first SKU of the first product.
                vhc.mTextView_guige.setText(list.get(0).getSkuList().get(0).getSpuName());
                vhc.fragment_shoppingcat_item_num.setText("× " + list.get(0).getSkuList().get(0).getBuyQty());
                vhc.mTextView_price.setText("¥" + list.get(0).getSkuList().get(0).getProductPrice());
                break;
        }

        return convertView;
    }

    private void updateViewState(OrderProductItemBean orderProductItemBean, OrderItemProductItemViewHolder viewHolder) {

        if (orderProductItemBean != null && viewHolder != null) {
            String pictrueByScreen = FrameUtils.getPictrueByScreenForList((Activity) mContext, orderProductItemBean.getProductPic());
            // 商品图片
            NetroidManager.displayImage(pictrueByScreen, viewHolder.productPic, R.drawable.homepage_list_item_pic_default, R.drawable.homepage_list_item_pic_default);
            // 商品名称
            viewHolder.productName.setText(DictManager.getInstance(mContext).getDictShowData(orderProductItemBean.getProductName()));
            // 商品类型
            viewHolder.productType.setText("规格：" + orderProductItemBean.getSpuName());
            // 商品价格
            viewHolder.productPrice.setText("¥ " + Utils.formatDoubleString(orderProductItemBean.getProductPrice()));
            // 数量
            viewHolder.buyQty.setText("X " + orderProductItemBean.getBuyQty());

            if (orderProductItemBean.getSkuType().equals("1")) {
                viewHolder.iv_autotrophy.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_autotrophy.setVisibility(View.INVISIBLE);
            }

        }
    }

    private final class ViewHoldert {
        @ViewInject(R.id.mNetworkImageView)
        private NetworkImageView mNetworkImageView;
        @ViewInject(R.id.mTextView_name)
        private TextView mTextView_name;
        @ViewInject(R.id.mTextView_ziying)
        private TextView mTextView_ziying;
        @ViewInject(R.id.ll_title)
        private LinearLayout ll_title;

        public ViewHoldert(View v) {
            ViewUtils.inject(this, v);
        }
    }

    /**
     * Views of the SKU row layout, injected the same way.
     */
    private final class ViewHolderc {
        @ViewInject(R.id.mTextView_guige)
        private TextView mTextView_guige;
        @ViewInject(R.id.fragment_shoppingcat_item_num)
        private TextView fragment_shoppingcat_item_num;
        @ViewInject(R.id.mTextView_price)
        private TextView mTextView_price;
        @ViewInject(R.id.ll_center)
        private LinearLayout ll_center;

        public ViewHolderc(View v) {
            ViewUtils.inject(this, v);
        }
    }
}
