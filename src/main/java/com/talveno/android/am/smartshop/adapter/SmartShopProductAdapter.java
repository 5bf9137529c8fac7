/*
 * Shows a list of SpuOrSkuBean items in two row layouts. Items whose isSelectSku is 1 get the
 * chosen-SKU row with quantity controls; all others get the SPU row with a pick-spec icon. Both
 * rows can delete their item, which first queues a delete request built from the bean and then
 * removes it from the shared list. Quantity edits and every notifyDataSetChanged send code 2 under
 * the "SmartShopRecommendFragment" key. Picking or changing a spec stores the row position in
 * SmartShopRecommendFragment.chooseType, fetches SKU and service data for the SPU, and on success
 * opens ProductDetailChooseTypeNewDialog for that bean.
 */
package com.talveno.android.am.smartshop.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.MessageDispatcher;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.netroid.TimeUnit;
import com.talveno.android.am.core.netroid.image.NetworkImageView;
import com.talveno.android.am.frame.utils.FrameUtils;
import com.talveno.android.am.location.LocationManager;
import com.talveno.android.am.ordersubmit.request.NoNeedReturnDataRequest;
import com.talveno.android.am.productdetail.bean.SkuAndServicesBean;
import com.talveno.android.am.productdetail.request.ProductDetailDialogSPURequest;
import com.talveno.android.am.smartshop.SmartShopRecommendFragment;
import com.talveno.android.am.smartshop.bean.SpuOrSkuBean;
import com.talveno.android.am.smartshop.view.ProductDetailChooseTypeNewDialog;
import com.talveno.android.am.viewutils.CommonUtil;
import com.talveno.android.am.wallet.Utils.Utils;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmartShopProductAdapter extends BaseAdapter {

    private Context context;
    private List<SpuOrSkuBean> list;

    public SmartShopProductAdapter(Context context, List<SpuOrSkuBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Must equal the number of distinct values getItemViewType returns, 0 and 1, so ListView keeps
     * a separate recycle pool for each layout.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Example: a bean with isSelectSku 1 maps to type 1 and the chosen-SKU layout; 0 or any other
     * value maps to type 0 and the SPU layout.
     */
    @Override
    public int getItemViewType(int position) {
        return list.get(position).getIsSelectSku() == 1 ? 1 : 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row and holder are inflated on every call and convertView is ignored, so
        // listeners are always attached to new views and never pile up on reused ones.
        View sku;
        if (getItemViewType(position) == 1) {
            sku = View.inflate(context, R.layout.item_smart_shop_sku_choosed, null);
            final ViewHolderSKU viewHolderSKU = new ViewHolderSKU(sku);
            final SpuOrSkuBean bean = list.get(position);

            // Appends the same fixed 200 by 200 resize query used for every product picture.
            NetroidManager.displayImage(bean.getProductPic() + "?imageView2/1/w/200/h/200", viewHolderSKU.niv_product_picture, R.drawable.product_detail_default_pic);

            viewHolderSKU.tv_product_name.setText(bean.getProductName());
            viewHolderSKU.tv_product_detail.setText(bean.getSpuName());
            viewHolderSKU.tv_display_price.setText("¥ " + Utils.formatDoubleString(bean.getDisplayPrice()));

            // The struck-out price is hidden when it is zero.
            if (bean.getNoDisplayPrice() == 0 || "".equals(bean.getNoDisplayPrice())) {
                viewHolderSKU.tv_no_display_price.setVisibility(View.GONE);
            } else {
                viewHolderSKU.tv_no_display_price.setVisibility(View.VISIBLE);
                SpannableString spanText = new SpannableString(Utils.formatDoubleString(bean.getNoDisplayPrice()));
                spanText.setSpan(new StrikethroughSpan(), 0, spanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // setFlags replaces all paint flags and clears anti-aliasing, which the next line
                // restores. The "¥" concatenation produces a plain String, so the visible strike
                // comes from this flag.
                viewHolderSKU.tv_no_display_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolderSKU.tv_no_display_price.getPaint().setAntiAlias(true);// 抗锯齿
                viewHolderSKU.tv_no_display_price.setText("¥" + spanText);
            }

            // GONE removes the badge's space here, unlike the SPU row, which uses INVISIBLE.
            if (bean.getSkuType() != null && bean.getSkuType().equals("1")) {
                viewHolderSKU.iv_autotrophy.setVisibility(View.VISIBLE);
            } else {
                viewHolderSKU.iv_autotrophy.setVisibility(View.GONE);
            }

            // Changing the spec of an already chosen SKU runs the same lookup and dialog as
            // picking one from an SPU row.
            viewHolderSKU.tv_change_standard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestSkuAndServicesBean(position);
                }
            });
            // deleteRequest reads productCode and spuHsid at this position, so it has to run
            // before remove. The overridden notifyDataSetChanged then sends code 2 and redraws the
            // rows.
            viewHolderSKU.tv_product_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteRequest(position);
                    list.remove(position);
                    notifyDataSetChanged();
                }
            });
            // This initial text is set before the TextWatcher is added below, so it is not treated
            // as user input.
            viewHolderSKU.et_num.setText(bean.getBuyQty() + "");
            viewHolderSKU.iv_reduce_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpuOrSkuBean bean = list.get(position);
                    // Stops at 1: a tap at quantity 1 changes nothing and sends no message.
                    if (bean.getBuyQty() > 1) {
                        bean.setBuyQty(bean.getBuyQty() - 1);
                        viewHolderSKU.et_num.setText("" + bean.getBuyQty());
                        MessageDispatcher.sendAll("SmartShopRecommendFragment", 2, null);
                    }
                }
            });
            viewHolderSKU.et_num.clearFocus();

            viewHolderSKU.iv_add_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpuOrSkuBean bean = list.get(position);
                    // Updates the bean first, then copies the new count into the field so the text
                    // and the stored quantity agree.
                    bean.setBuyQty(bean.getBuyQty() + 1);
                    viewHolderSKU.et_num.setText("" + bean.getBuyQty());
                    MessageDispatcher.sendAll("SmartShopRecommendFragment", 2, null);
                }
            });

            // Runs on both focus gain and loss. A field left empty is reset to "1", and the bean
            // is reset to match.
            viewHolderSKU.et_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (CommonUtil.isEmpty(viewHolderSKU.et_num.getText().toString())) {
                        viewHolderSKU.et_num.setText("1");
                        list.get(position).setBuyQty(1);
                        MessageDispatcher.sendAll("SmartShopRecommendFragment", 2, null);
                    }
                }
            });

            viewHolderSKU.et_num.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The size check skips a position that a deletion has pushed past the end.
                    // Requiring focus limits handling to the user's own edits, not setText calls
                    // made while the field is unfocused, such as the initial bind.
                    if (position < list.size() && viewHolderSKU.et_num.isFocused()) {
                        // 输入为空
                        if (CommonUtil.isEmpty(s.toString())) {
                            // An emptied field stores 1 but stays blank while the user types; the
                            // focus listener writes "1" into it later.
                            list.get(position).setBuyQty(1);
                        }
                        // 非数字输入
                        else if (TextUtils.isEmpty(s.toString()) || !CommonUtil.isNumeric(s.toString())) {
                            viewHolderSKU.et_num.setText("1");
                            list.get(position).setBuyQty(1);
                        } else {
                            // BigInteger compares digit strings of any length, where
                            // Integer.parseInt would throw past the int range. Example: typing
                            // 123456 sets the text to 99999; the nested watcher pass stores 99999,
                            // and the parse below reads the clamped 99999.
                            if (new BigInteger(s.toString()).compareTo(BigInteger.valueOf(99999)) > 0) {
                                viewHolderSKU.et_num.setText("99999");
                                list.get(position).setBuyQty(99999);
                            }
                            // Example: "0" or "00" parses to 0, so the text becomes "1" and the
                            // bean stores 1.
                            if (Integer.parseInt(viewHolderSKU.et_num.getText().toString()) < 1) {
                                viewHolderSKU.et_num.setText("1");
                                list.get(position).setBuyQty(1);
                            } else {
                                // Uses the field's current text, which reflects the clamped text
                                // when the clamp fired, so the stored quantity stays within 1..99999.
                                list.get(position).setBuyQty(Integer.parseInt(viewHolderSKU.et_num.getText().toString()));
                            }
                        }
                        // Sent for every handled edit, including the nested passes triggered by
                        // the setText calls above.
                        MessageDispatcher.sendAll("SmartShopRecommendFragment", 2, null);
                    }
                }
            });
        } else {
            // Rows whose bean is not yet a chosen SKU use this layout, which has no quantity
            // field.
            sku = View.inflate(context, R.layout.item_smart_shop_sku_choose, null);
            final ViewHolderSPU viewHolder = new ViewHolderSPU(sku);
            final SpuOrSkuBean bean = list.get(position);

            NetroidManager.displayImage(bean.getProductPic() + "?imageView2/1/w/200/h/200", viewHolder.niv_product_picture, R.drawable.product_detail_default_pic);

            viewHolder.tv_product_name.setText(bean.getProductName());
            viewHolder.tv_display_price.setText("¥ " + Utils.formatDoubleString(bean.getDisplayPrice()));

            if (bean.getNoDisplayPrice() == 0 || "".equals(bean.getNoDisplayPrice())) {
                viewHolder.tv_no_display_price.setVisibility(View.GONE);
            } else {
                viewHolder.tv_no_display_price.setVisibility(View.VISIBLE);
                SpannableString spanText = new SpannableString(Utils.formatDoubleString(bean.getNoDisplayPrice()));
                spanText.setSpan(new StrikethroughSpan(), 0, spanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                viewHolder.tv_no_display_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.tv_no_display_price.getPaint().setAntiAlias(true);// 抗锯齿
                viewHolder.tv_no_display_price.setText("¥" + spanText);
            }

            // INVISIBLE keeps the badge's space in this layout, so the row keeps its alignment
            // whether or not the badge shows.
            if (bean.getSkuType() != null && bean.getSkuType().equals("1")) {
                viewHolder.iv_autotrophy.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_autotrophy.setVisibility(View.INVISIBLE);
            }

            // Opens the spec choice for this SPU through the same lookup the chosen-SKU row uses.
            viewHolder.iv_add_sku.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestSkuAndServicesBean(position);
                }
            });
            viewHolder.tv_product_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteRequest(position);
                    list.remove(position);
                    notifyDataSetChanged();
                }
            });
        }

        return sku;
    }
    /**
     * Shared by all spec lookups; each new lookup replaces it, and every listener callback
     * dismisses whichever one is current.
     */
    private Dialog loadingDialog;

    private void requestSkuAndServicesBean(int postion) {
        // The position is recorded before the request starts and stays set even if the request
        // fails or is cancelled.
        SmartShopRecommendFragment.chooseType = postion;
        loadingDialog = FrameUtils.createLoadingDialog(context, "加载中...");
        loadingDialog.show();
        // The current city code is sent along with the row's spuHsid.
        String cityCode = LocationManager.getInstance(context).getCurrentCityCode();
        productDetailSKURequest = new ProductDetailDialogSPURequest(list.get(postion).getSpuHsid(),
                cityCode, new Listener<BaseResponseBean<SkuAndServicesBean>>() {

            @Override
            public void onSuccess(BaseResponseBean<SkuAndServicesBean> response) {
                // The dismiss runs in onSuccess, onError, onFinish and onCancel; calling
                // Dialog.dismiss on a dialog that is already dismissed does nothing.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // A null response only hides the spinner; otherwise the dialog receives the row's
                // bean and the fetched data.
                if (response != null) {
                    SkuAndServicesBean data = response.getData();
                    new ProductDetailChooseTypeNewDialog(context, list.get(postion), data, "  ").show();
                }
            }

            @Override
            public void onError(final NetroidError error) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                super.onError(error);
            }

            @Override
            public void onFinish() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                super.onFinish();
            }

            @Override
            public void onCancel() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                super.onCancel();
            }
        });

        // 请求数据
        productDetailSKURequest.setForceUpdate(true);
        productDetailSKURequest.setCacheExpireTime(TimeUnit.MINUTES, 10);
        // Queued on the shared NetroidManager queue; results come back through the listener built
        // above.
        NetroidManager.getInstance().addToRequestQueue(productDetailSKURequest);

    }

    private void deleteRequest(int postion) {
        Map<String, String> stringlist = new HashMap<>();
        // Only non-empty codes are added, so when both are empty the request carries an empty map.
        if (!TextUtils.isEmpty(list.get(postion).getProductCode())) {
            stringlist.put("productCode", list.get(postion).getProductCode());
        }
        if (!TextUtils.isEmpty(list.get(postion).getSpuHsid())) {
            stringlist.put("spuHsid", list.get(postion).getSpuHsid());
        }

        // No listener is attached, and the caller removes the row locally right away, whatever the
        // server answers.
        NoNeedReturnDataRequest deleteRequest = new NoNeedReturnDataRequest(ConstantsNetInterface
                .getSmartShopURL(), "ZN002", stringlist);
        deleteRequest.setForceUpdate(false);
        deleteRequest.setCacheExpireTime(TimeUnit.MINUTES, 10);
        NetroidManager.getInstance().addToRequestQueue(deleteRequest);
    }

    /**
     * Holds the most recent spec request; each lookup overwrites it.
     */
    private ProductDetailDialogSPURequest productDetailSKURequest;

    /**
     * Fields are injected by xUtils from the chosen-SKU layout. The holder is not stored in a tag;
     * it stays alive through the listeners that capture it.
     */
    private final class ViewHolderSKU {
        @ViewInject(R.id.niv_product_picture)
        private NetworkImageView niv_product_picture;
        @ViewInject(R.id.tv_product_name)
        private TextView tv_product_name;
        @ViewInject(R.id.tv_product_detail)
        private TextView tv_product_detail;
        @ViewInject(R.id.tv_display_price)
        private TextView tv_display_price;
        @ViewInject(R.id.tv_no_display_price)
        private TextView tv_no_display_price;
        @ViewInject(R.id.iv_autotrophy)
        private ImageView iv_autotrophy;
        @ViewInject(R.id.tv_change_standard)
        private TextView tv_change_standard;
        @ViewInject(R.id.tv_product_delete)
        private TextView tv_product_delete;
        @ViewInject(R.id.iv_reduce_num)
        private ImageView iv_reduce_num;
        @ViewInject(R.id.et_num)
        private EditText et_num;
        @ViewInject(R.id.iv_add_num)
        private ImageView iv_add_num;

        public ViewHolderSKU(View view) {
            ViewUtils.inject(this, view);
        }
    }

    /**
     * Fields are injected by xUtils from the SPU layout; the holder lasts only as long as the row
     * and the listeners that capture it.
     */
    private final class ViewHolderSPU {
        @ViewInject(R.id.niv_product_picture)
        private NetworkImageView niv_product_picture;
        @ViewInject(R.id.tv_product_name)
        private TextView tv_product_name;
        @ViewInject(R.id.tv_display_price)
        private TextView tv_display_price;
        @ViewInject(R.id.tv_no_display_price)
        private TextView tv_no_display_price;
        @ViewInject(R.id.iv_add_sku)
        private ImageView iv_add_sku;
        @ViewInject(R.id.tv_product_delete)
        private TextView tv_product_delete;
        @ViewInject(R.id.iv_autotrophy)
        private ImageView iv_autotrophy;

        public ViewHolderSPU(View view) {
            ViewUtils.inject(this, view);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        MessageDispatcher.sendAll("SmartShopRecommendFragment", 2, null);

        super.notifyDataSetChanged();
    }
}
