/*
 * Builds the cart rows from the fragment's SkuBean list and turns taps in them into changes on the
 * beans. Check boxes set a bean's selected flag and rebuild selectProducts through getSelectList;
 * the minus and plus buttons and the quantity box go through changeQty. Each of these then calls
 * the fragment's updateBottomButtomStatus, and a long press asks the fragment to delete the item.
 * Selection, quantity and price therefore live on the beans, and every redraw binds a row again
 * from its bean. A row is built once as a SkuRow and kept in the view's tag.
 */
package com.talveno.android.am.shoppingcart.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.frame.utils.FrameUtils;
import com.talveno.android.am.item.CartCenter;
import com.talveno.android.am.item.CartEnd;
import com.talveno.android.am.item.CartTitle;
import com.talveno.android.am.loginpage.bean.UserLoginBean;
import com.talveno.android.am.loginpage.service.UserLoginService;
import com.talveno.android.am.shoppingcart.ShoppingCartFragmentTest;
import com.talveno.android.am.shoppingcart.bean.SkuBean;
import com.talveno.android.am.wallet.Utils.Utils;
import com.talveno.android.am.welcomepage.dict.DictManager;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The cart list. One row per SkuBean of the fragment's list:
 * - the title bean (isTitle) that heads the invalid items: a CartTitle row "失效商品";
 * - a SKU: a CartTitle (check box, name, 自营), a CartCenter (spec, price, -/quantity/+) and a
 *   CartEnd (subtotal, or the status of an item that can't be bought).
 * The selection is the beans' selected flag; selectProducts mirrors it and is refreshed in place
 * by getSelectList(), because the fragment keeps that same list and also sets the flags itself.
 * The bottom bar (total, button, select-all) is drawn by the fragment's updateBottomButtomStatus().
 */
public class ShopCartTestAdapter extends BaseAdapter {

    public static final String TAG = ShopCartTestAdapter.class.getSimpleName();

    /**
     * View types must stay in 0 to getViewTypeCount() − 1, which is why there are exactly two of
     * them.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_SKU = 1;

    /** Highest quantity the row accepts */
    private static final int MAX_QTY = 999;

    /** 会员价用户 */
    private static final String USER_FLAG_DISCOUNT = "@!@6002";

    private Context mContext;
    /**
     * The fragment's own list: the beans' flags and quantities changed here are the ones the
     * fragment reads.
     */
    private ArrayList<SkuBean> mList;
    private ShoppingCartFragmentTest mFragment;

    /** The selected, buyable rows, in list order */
    public LinkedList<SkuBean> selectProducts = new LinkedList<SkuBean>();

    /**
     * account, total, ok and selectAll are the fragment's bottom bar; the fragment redraws them in
     * updateBottomButtomStatus(), which this adapter calls after each change.
     */
    public ShopCartTestAdapter(Context context, ArrayList<SkuBean> list, TextView account,
            TextView total, Button ok, ShoppingCartFragmentTest fragment, CheckBox selectAll) {
        mContext = context;
        mList = list;
        mFragment = fragment;
    }

    /**
     * Does not redraw and does not rebuild selectProducts; the caller must call
     * notifyDataSetChanged and getSelectList afterwards.
     */
    public void setList(ArrayList<SkuBean> list) {
        mList = list;
    }

    /** The selection, brought up to date with the rows' selected flags (same list object each time). */
    public LinkedList<SkuBean> getSelectList() {
        selectProducts.clear();
        if (mList != null) {
            for (SkuBean skuBean : mList) {
                // Example: [title, A selected, B selected but not buyable, C not selected] gives
                // [A]. The title row and items that can't be bought never count, whatever their
                // flag.
                if (skuBean.isSelected() && !skuBean.isTitle() && !skuBean.isNocanselect()) {
                    selectProducts.add(skuBean);
                }
            }
        }
        return selectProducts;
    }

    public void clearSelectList() {
        if (mList != null) {
            for (SkuBean skuBean : mList) {
                // Clears every bean, the title included, so no stale flag survives to the next
                // getSelectList.
                skuBean.setSelected(false);
            }
        }
        selectProducts.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public SkuBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Title rows and SKU rows build different views, so a recycled view is only ever handed
        // back to a row of its own type.
        return mList.get(position).isTitle() ? TYPE_TITLE : TYPE_SKU;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SkuBean skuBean = mList.get(position);
        if (getItemViewType(position) == TYPE_TITLE) {
            if (convertView == null) {
                // CartTitle.getView stores its holder in the view's tag, which the next line reads
                // back.
                convertView = CartTitle.getView(mContext, parent);
            }
            CartTitle title = (CartTitle) convertView.getTag();
            // The title row reuses the SKU title layout, so its check box and self-run mark must
            // be hidden each time.
            title.mCheckBox.setVisibility(View.GONE);
            title.mTextView_ziying.setVisibility(View.GONE);
            title.mTextView_name.setText("失效商品");
            return convertView;
        }

        SkuRow row;
        if (convertView == null) {
            row = new SkuRow();
            convertView = row.build();
        } else {
            row = (SkuRow) convertView.getTag();
        }
        // A recycled row still shows its previous bean, so every field and listener is set again
        // here.
        row.bind(skuBean);
        return convertView;
    }

    /** Unit price shown and summed: the member price for @!@6002 users, the market price otherwise. */
    private double getPrice(SkuBean skuBean) {
        // Read on every call, so a change of login shows at the next redraw.
        UserLoginBean user = UserLoginService.getInstance(mContext).getUserInfo();
        if (user != null && USER_FLAG_DISCOUNT.equals(user.getUserFlag())) {
            return skuBean.getDiscountPrice();
        }
        return skuBean.getMarketPrice();
    }

    private boolean canSelect(SkuBean skuBean) {
        return !skuBean.isNocanselect();
    }

    /** Sets a new quantity, redraws the row and, if the row counts in the total, the bottom bar. */
    private void changeQty(SkuBean skuBean, int qty) {
        // Clamps the quantity to 1..MAX_QTY. For example, 0 becomes 1 and 1200 becomes 999.
        if (qty < 1) {
            qty = 1;
        } else if (qty > MAX_QTY) {
            qty = MAX_QTY;
        }
        skuBean.setBuyQty(qty);
        // Redraws the row's quantity, subtotal and button states from the bean.
        notifyDataSetChanged();
        // Only selected rows count in the total, so the bottom bar needs no redraw for the others.
        if (skuBean.isSelected()) {
            mFragment.updateBottomButtomStatus();
        }
    }

    /** Asks before deleting one row from the cart. */
    private void confirmDelete(final SkuBean skuBean) {
        // Nothing is removed here: after confirmation the fragment's requestDeleteItem does the
        // deleting.
        Dialog dialog = FrameUtils.createAlertDialog(mContext, "确定删除该商品吗？", "确定", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mFragment.requestDeleteItem(skuBean);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /** A SKU row: the three cart row holders stacked. */
    private final class SkuRow {
        /**
         * The whole row, kept so bind can attach the long-press delete to it.
         */
        View root;
        CartTitle title;
        CartCenter center;
        CartEnd end;

        View build() {
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            // The quantity box must be able to take focus inside the list row
            layout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            View titleView = CartTitle.getView(mContext, layout);
            View centerView = CartCenter.getView(mContext, layout);
            View endView = CartEnd.getView(mContext, layout);
            title = (CartTitle) titleView.getTag();
            center = (CartCenter) centerView.getTag();
            end = (CartEnd) endView.getTag();
            // The title's check box selects the SKU; the centre one only keeps the columns aligned
            center.mCheckBox.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.addView(titleView, params);
            // Each child gets its own copy of the params rather than sharing one object.
            layout.addView(centerView, new LinearLayout.LayoutParams(params));
            layout.addView(endView, new LinearLayout.LayoutParams(params));
            // getView reads this tag back to reuse the row.
            layout.setTag(this);
            root = layout;
            return layout;
        }

        void bind(final SkuBean skuBean) {
            final boolean selectable = canSelect(skuBean);
            int qty = skuBean.getBuyQty();
            double price = getPrice(skuBean);

            title.mTextView_name.setText(DictManager.getInstance(mContext).getDictShowData(skuBean.getProductName()));
            title.mTextView_ziying.setVisibility("1".equals(skuBean.getSkuType()) ? View.VISIBLE : View.GONE);
            // INVISIBLE rather than GONE keeps the name aligned with buyable rows.
            title.mCheckBox.setVisibility(selectable ? View.VISIBLE : View.INVISIBLE);
            // An item that can't be bought always shows unchecked, even if its flag is set.
            title.mCheckBox.setChecked(selectable && skuBean.isSelected());
            // Set again on every bind so the listener refers to the row's current bean. By the
            // time onClick runs, the box has already toggled. getSelectList must run before the
            // bottom bar redraws, because the fragment reads selectProducts.
            title.mCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skuBean.setSelected(((CheckBox) v).isChecked());
                    getSelectList();
                    mFragment.updateBottomButtomStatus();
                }
            });

            center.mTextView_guige.setText(skuBean.getSpuName());
            center.mTextView_price.setText("¥ " + Utils.formatDoubleString(price));
            center.fragment_shoppingcat_item_num.setText(String.valueOf(qty));
            // Items that can't be bought get no quantity editing.
            center.fragment_shoppingcat_item_num.setEnabled(selectable);
            bindQtyButtons(skuBean, selectable, qty);

            if (selectable) {
                // Example: a price of 12.5 and a quantity of 3 give a subtotal of 37.5, formatted
                // by Utils.formatDoubleString.
                end.mTextView_jian.setText("小计：¥ " + Utils.formatDoubleString(price * qty));
                end.mTextView_jian.setTextColor(mContext.getResources().getColor(R.color.app_black_light_color));
            } else {
                // e.g. 已下架 / 缺货
                end.mTextView_jian.setText(DictManager.getInstance(mContext).getDictShowData(skuBean.getProductStatus()));
                end.mTextView_jian.setTextColor(mContext.getResources().getColor(R.color.app_gray_color));
            }

            // A long press on the row deletes this one item
            root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    confirmDelete(skuBean);
                    return true;
                }
            });
        }

        private void bindQtyButtons(final SkuBean skuBean, boolean selectable, int qty) {
            // Example: at a quantity of 1 minus is off, at 999 plus is off, and both are off for
            // an item that can't be bought.
            boolean canMinus = selectable && qty > 1;
            boolean canPlus = selectable && qty < MAX_QTY;
            center.fragment_shoppingcat_minus_button.setEnabled(canMinus);
            center.fragment_shoppingcat_minus_button.setBackgroundResource(
                    canMinus ? R.drawable.shoppingcart_minus : R.drawable.shoppingcart_notminus);
            center.fragment_shoppingcat_add_button.setEnabled(canPlus);
            center.fragment_shoppingcat_add_button.setBackgroundResource(
                    canPlus ? R.drawable.shoppingcart_plus : R.drawable.shoppingcart_notplus);

            center.fragment_shoppingcat_minus_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the bean's quantity at click time, not the qty captured at bind.
                    changeQty(skuBean, skuBean.getBuyQty() - 1);
                }
            });
            center.fragment_shoppingcat_add_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeQty(skuBean, skuBean.getBuyQty() + 1);
                }
            });

            // A typed quantity counts when the keyboard's done key is pressed or the box loses focus
            center.fragment_shoppingcat_item_num.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // IME_NULL is the action that an enter key without an IME action sends, so a
                    // hardware enter also commits.
                    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                        commitTypedQty(v, skuBean);
                        Utils.hideSoftKeyboard(mContext, v);
                        return true;
                    }
                    return false;
                }
            });
            center.fragment_shoppingcat_item_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        commitTypedQty((TextView) v, skuBean);
                    }
                }
            });
        }

        private void commitTypedQty(TextView v, SkuBean skuBean) {
            // Examples: "05" parses to 5. "abc", "" and a number beyond int range keep the old
            // quantity. "0" reaches changeQty and is clamped to 1.
            String text = v.getText().toString().trim();
            int qty;
            try {
                qty = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                // empty or not a number: keep the quantity the row had
                qty = skuBean.getBuyQty();
            }
            // Also runs when the number is unchanged but the text differs, such as "05" or "abc".
            // The redraw then puts the quantity back into the box in plain form.
            if (qty != skuBean.getBuyQty() || !text.equals(String.valueOf(qty))) {
                changeQty(skuBean, qty);
            }
        }
    }
}
