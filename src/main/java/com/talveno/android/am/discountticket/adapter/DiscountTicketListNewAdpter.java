/*
 * Draws coupon rows from a List<Coupons> and two modes fixed at construction, and turns taps into
 * app-local broadcasts instead of changing beans. isUsable combines mIsDisable with the split
 * index given to setData, and that answer picks the amount color, the name text and whether the
 * row can be chosen. getView only reads the show and selector flags, so the list's owner must set
 * them on the bean and call notifyDataSetChanged for a tap to show.
 */
package com.talveno.android.am.discountticket.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.StaticParameter;
import com.talveno.android.am.discountticket.bean.Coupons;

import java.util.List;

/**
 * The coupon list. A row shows the amount and a 详情 switch that opens the coupon's details; in
 * select mode a usable coupon also shows whether it is chosen. Taps don't change the beans here:
 * they are broadcast (selector / noselector, showsuitProductValue / noshowsuitProductValue, int
 * extra "position" = index in the list) to the list's fragment, which sets the flags and redraws.
 */
public class DiscountTicketListNewAdpter extends BaseAdapter {

    private Context mContext;
    /** Every coupon of the list can't be used (the expired coupons) */
    private boolean mIsDisable;
    /** Coupons are picked for the order */
    private boolean mSelectMode;

    private List<Coupons> mList;
    /** Rows from this index on can't be used; -1: all rows follow mIsDisable */
    private int mUsableCount = -1;

    public DiscountTicketListNewAdpter(Context context, boolean isDisable, boolean selectMode) {
        mContext = context;
        mIsDisable = isDisable;
        mSelectMode = selectMode;
    }

    /**
     * @param usableCount the usable coupons come first and number usableCount; the rest can't be
     *                    used. -1 when the list has no such second part.
     */
    public void setData(List<Coupons> list, int usableCount) {
        // The caller's list is kept by reference, so later changes to it show at the next
        // notifyDataSetChanged.
        mList = list;
        mUsableCount = usableCount;
        notifyDataSetChanged();
    }

    /**
     * Example: usableCount 3 on five rows makes rows 0 to 2 usable and rows 3 and 4 not, with the
     * header on row 3; usableCount -1 makes every row usable unless mIsDisable is set.
     */
    private boolean isUsable(int position) {
        if (mIsDisable) {
            return false;
        }
        return mUsableCount < 0 || position < mUsableCount;
    }

    @Override
    public int getCount() {
        // Before setData the list is null and the adapter reports no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Coupons getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled, so the holder from the first inflation is read back from the tag
        // instead of searching the views again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discount_ticket, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Final so the click listeners can read the bean's flags at tap time and ask for the
        // opposite of the current state.
        final Coupons coupons = mList.get(position);
        final boolean usable = isUsable(position);

        // The unusable part of a mixed list starts under a header
        viewHolder.section.setVisibility(!mIsDisable && mUsableCount >= 0 && position == mUsableCount
                ? View.VISIBLE : View.GONE);

        viewHolder.amount.setText("¥ " + coupons.getDeductAmount());
        viewHolder.amount.setTextColor(mContext.getResources().getColor(
                usable ? R.color.app_red_color : R.color.app_gray_color));
        viewHolder.name.setText(usable ? "优惠券" : "优惠券（不可用）");

        // A null coupon code shows only the label.
        viewHolder.detail.setText("券号：" + (coupons.getCouponCode() == null ? "" : coupons.getCouponCode()));
        viewHolder.detail.setVisibility(coupons.isShow() ? View.VISIBLE : View.GONE);
        viewHolder.detailSwitch.setText(coupons.isShow() ? "收起" : "详情");
        viewHolder.detailSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the row's index in mList, which is how the receiver finds the bean
                // to change.
                send(coupons.isShow() ? StaticParameter.noshowsuitProductValue
                        : StaticParameter.showsuitProductValue, position);
            }
        });

        // Only usable rows in select mode can be chosen; every other row hides the check mark.
        if (mSelectMode && usable) {
            viewHolder.check.setVisibility(View.VISIBLE);
            viewHolder.check.setImageResource(coupons.isSelector()
                    ? R.drawable.shopping_cart_checkbox_select : R.drawable.shopping_cart_checkbox_normal);
            viewHolder.body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    send(coupons.isSelector() ? StaticParameter.noselector : StaticParameter.selector, position);
                }
            });
        } else {
            viewHolder.check.setVisibility(View.GONE);
            // A recycled view may still hold a selectable row's listener, so it is cleared here.
            viewHolder.body.setOnClickListener(null);
            // setOnClickListener makes a view clickable even when given null, so clickable is
            // turned off afterwards; swapping the two lines would leave the row clickable.
            viewHolder.body.setClickable(false);
        }
        return convertView;
    }

    private void send(String action, int position) {
        Intent intent = new Intent(action);
        // Limits delivery to receivers in this app's package.
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("position", position);
        mContext.sendBroadcast(intent);
    }

    /**
     * Holds the row's views found once per inflated row.
     */
    private static final class ViewHolder {
        TextView section;
        View body;
        TextView amount;
        TextView name;
        ImageView check;
        TextView detailSwitch;
        TextView detail;

        ViewHolder(View view) {
            section = (TextView) view.findViewById(R.id.item_discount_ticket_section);
            body = view.findViewById(R.id.item_discount_ticket_body);
            amount = (TextView) view.findViewById(R.id.item_discount_ticket_amount);
            name = (TextView) view.findViewById(R.id.item_discount_ticket_name);
            check = (ImageView) view.findViewById(R.id.item_discount_ticket_check);
            detailSwitch = (TextView) view.findViewById(R.id.item_discount_ticket_detail_switch);
            detail = (TextView) view.findViewById(R.id.item_discount_ticket_detail);
        }
    }
}
