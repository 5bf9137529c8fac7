/*
 * Binds a list of SpuOrSkuBean items to item_smart_shop_choose_spu rows. Each row shows the
 * picture, name, display price, an optional struck-out price, and a badge when skuType is "1".
 * Rows are recycled through a ViewHolder kept in the view tag. Tapping a row's add icon sends that
 * row's bean through MessageDispatcher.sendAll under the "SmartShopSPUListFragment" key with code
 * 0. The list is held by reference, and setList swaps it for another.
 */
package com.talveno.android.am.smartshop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.MessageDispatcher;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.netroid.image.NetworkImageView;
import com.talveno.android.am.core.utils.ListUtils;
import com.talveno.android.am.smartshop.bean.SpuOrSkuBean;
import com.talveno.android.am.wallet.Utils.Utils;

import java.util.List;

public class SmartShopChooseSPUAdapter extends BaseAdapter {
    public static final String TAG = SmartShopChooseSPUAdapter.class.getSimpleName();
    private Context mContext;
    private LayoutInflater inflater;
    private List<SpuOrSkuBean> list;

    public SmartShopChooseSPUAdapter(Context context, List<SpuOrSkuBean> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * Leaves list null, so setList must be called before the adapter is attached, because getCount
     * reads list.size() with no null check.
     */
    public SmartShopChooseSPUAdapter(Context context) {
        this.mContext = context;
    }

    public List<SpuOrSkuBean> getList() {
        return list;
    }

    public void setList(List<SpuOrSkuBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SpuOrSkuBean getItem(int position) {
        // Returns null when ListUtils reports the list empty; otherwise indexes the list directly,
        // so an out-of-range position still throws.
        return ListUtils.isEmpty(list) ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
       ViewHolder viewHolder ;
        // Inflates only when no recycled row is supplied; the holder saved in the tag lets reused
        // rows skip the injection step.
        if (convertView == null) {
            inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.item_smart_shop_choose_spu, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SpuOrSkuBean bean = list.get(position);


        // Appends a fixed resize query with width and height 200 to the picture URL before loading
        // it into the network image view.
        NetroidManager.displayImage(bean.getProductPic() + "?imageView2/1/w/200/h/200", viewHolder.niv_product_picture, R.drawable.product_detail_default_pic);

        viewHolder.tv_product_name.setText(bean.getProductName());
        viewHolder.tv_display_price.setText("¥ " + Utils.formatDoubleString(bean.getDisplayPrice()));

        // The original price is hidden when it is zero, so only a real markdown shows the
        // struck-out figure.
        if (bean.getNoDisplayPrice() == 0 || "".equals(bean.getNoDisplayPrice())) {
            viewHolder.tv_no_display_price.setVisibility(View.GONE);
        } else {
            viewHolder.tv_no_display_price.setVisibility(View.VISIBLE);
            SpannableString spanText = new SpannableString(Utils.formatDoubleString(bean.getNoDisplayPrice()));
            spanText.setSpan(new StrikethroughSpan(), 0, spanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // setFlags replaces every paint flag with the strike-through flag, which clears
            // anti-aliasing, so the next line turns it back on. Concatenating "¥" with the span
            // yields a plain String, so the line drawn comes from this paint flag, not from the
            // span.
            viewHolder.tv_no_display_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.tv_no_display_price.getPaint().setAntiAlias(true);// 抗锯齿
            viewHolder.tv_no_display_price.setText("¥"+spanText);
        }

        // Both branches set visibility because a recycled row may still show the badge from the
        // item it displayed before.
        if (bean.getSkuType() != null && bean.getSkuType().equals("1")) {
            viewHolder.iv_autotrophy.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_autotrophy.setVisibility(View.GONE);
        }

        // A new listener is set on each bind, so the captured position always matches the item the
        // recycled row now shows.
        viewHolder.iv_add_spu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               MessageDispatcher.sendAll("SmartShopSPUListFragment", 0, list.get(position));
            }
        });

        return convertView;
    }

    private final class ViewHolder {
        @ViewInject(R.id.niv_product_picture)
        private NetworkImageView niv_product_picture;
        @ViewInject(R.id.tv_product_name)
        private TextView tv_product_name;
        @ViewInject(R.id.tv_display_price)
        private TextView tv_display_price;
        @ViewInject(R.id.tv_no_display_price)
        private TextView tv_no_display_price;
        @ViewInject(R.id.iv_add_spu)
        private ImageView iv_add_spu;
        @ViewInject(R.id.iv_autotrophy)
        private ImageView iv_autotrophy;

        public ViewHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }
}
