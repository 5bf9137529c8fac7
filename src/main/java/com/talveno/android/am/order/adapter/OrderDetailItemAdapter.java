/*
 * Lists one order product as a header row with its picture and name, followed by one row per SKU
 * showing the spec name, quantity and price. The SKU list comes from the OrderProductItemBean
 * passed to the constructor or to setList, and row positions map onto it shifted by one. getView
 * picks a layout by row type, inflates it and tags it with a holder whose views xUtils injects.
 * When the list hands back a recycled view, getView reuses the holder stored in its tag instead.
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
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.netroid.image.NetworkImageView;
import com.talveno.android.am.frame.utils.FrameUtils;
import com.talveno.android.am.order.bean.OrderProductItemBean;
import com.talveno.android.am.shoppingcart.bean.SkuBean;

import java.util.List;

public class OrderDetailItemAdapter extends BaseAdapter{

    private Context context;

    private LayoutInflater inflater;
    private List<SkuBean> list;
    final int TYPE_TITLE = 0, TYPE_CENTER = 1;

    private OrderProductItemBean orderProductItemBean;
    /**
     * The context must be an Activity, because getView casts it when adapting the picture URL to
     * the screen.
     */
    public OrderDetailItemAdapter(Context context, OrderProductItemBean orderProductItemBean) {
        this.context = context;
        this.orderProductItemBean = orderProductItemBean;
        this.list = orderProductItemBean.getSkuList();
    }

    @Override
    public int getCount() {
        // One extra row for the header, so 3 SKUs give 4 rows. An empty SKU list gives 0 rows, so
        // not even the header shows.
        if (list.size() > 0) return list.size() + 1;
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<SkuBean> getList() {
        return list;
    }

    /**
     * Replaces both the product and its SKU list, then asks the list to redraw.
     */
    public void setList(OrderProductItemBean orderProductItemBean) {
        this.orderProductItemBean = orderProductItemBean;
        this.list = orderProductItemBean.getSkuList();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return TYPE_TITLE;
        return TYPE_CENTER;
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the list recycle a view only into a row of the same type, so the tag casts
        // in getView always match the holder class.
        return 2;
    }

    /**
     * Scratch holders, reassigned on every getView call; their values only mean something during
     * that call.
     */
    ViewHoldert titleHolder = null;
    ViewHolderc centerHolder = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        if (convertView == null) {
            this.inflater = LayoutInflater.from(context);
            switch (type) {
                case TYPE_TITLE:
                    convertView = inflater.inflate(R.layout.item_ordersubmit_title, null);
                    titleHolder = new ViewHoldert(convertView);
                    convertView.setTag(titleHolder);
                    break;
                case TYPE_CENTER:
                    convertView = inflater.inflate(R.layout.item_ordersubmit_center, null);
                    centerHolder = new ViewHolderc(convertView);
                    convertView.setTag(centerHolder);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_TITLE:
                    titleHolder = (ViewHoldert) convertView.getTag();
                    break;
                case TYPE_CENTER:
                    centerHolder = (ViewHolderc) convertView.getTag();
                    break;
            }
        }

        switch (type) {
            case TYPE_TITLE:
                /// product
                String pictrueByScreen = FrameUtils.getPictrueByScreenForList((Activity) context, orderProductItemBean.getProductPic());
                // The picture URL is first adapted to the screen by FrameUtils, then gets a fixed
                // query suffix, and is shown with a default drawable.
                NetroidManager.displayImage(pictrueByScreen+"?imageView2/1/w/200/h/200", titleHolder.mNetworkImageView, R.drawable.product_detail_default_pic);
                titleHolder.mTextView_name.setText((orderProductItemBean.getProductName()));
                break;
            case TYPE_CENTER:
                // Row positions 1 to n map to SKU indices 0 to n-1.
                SkuBean bean = list.get(position - 1);
                centerHolder.mTextView_guige.setText(bean.getSpuName());
                centerHolder.fragment_shoppingcat_item_num.setText("× "+bean.getBuyQty());
                centerHolder.mTextView_price.setText("¥"+bean.getProductPrice());
                break;
        }


        return convertView;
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
