/*
 * Binds one wallet record to a row of item_recharge_detial. The business label comes from the
 * record's direction, the amount's color and sign depend on whether that direction equals 1, and
 * the creation date is formatted through Utils.
 */
package com.talveno.android.am.wallet.adapter;

import android.content.Context;
import android.graphics.Color;

import com.talveno.android.am.R;
import com.talveno.android.am.baseadapter.BaseCommAdapter;
import com.talveno.android.am.baseadapter.BaseViewHolder;
import com.talveno.android.am.wallet.Utils.Utils;
import com.talveno.android.am.wallet.bean.RechargeDetial;

public class RechargeDetialAdapter extends BaseCommAdapter<RechargeDetial> {
    public RechargeDetialAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int postion) {
        return R.layout.item_recharge_detial;
    }

    @Override
    public void convert(BaseViewHolder holder, RechargeDetial rechargeDetial, int position) {
        holder.setText(R.id.tv_bussiness, Utils.getBussiness(rechargeDetial.getDirection()));
        // Direction 1 shows the amount in dark grey (0x333333) with no sign. Any other direction,
        // including 0 or a negative value, shows it in orange (255, 126, 0) with a leading "+".
        // Both branches set both color and text, so a row never keeps the other branch's styling.
        if (rechargeDetial.getDirection() == 1) {
            holder.setTextColor(R.id.tv_sum, Color.rgb(51, 51, 51));
            holder.setText(R.id.tv_sum, Utils.formatDoubleString(Double.valueOf(rechargeDetial.getAmount())));
        } else {
            holder.setTextColor(R.id.tv_sum, Color.rgb(255, 126, 0));
            holder.setText(R.id.tv_sum, "+" + Utils.formatDoubleString(Double.valueOf(rechargeDetial.getAmount())));

        }
        holder.setText(R.id.tv_date, Utils.longToDate(rechargeDetial.getCreateDate()));
    }


}
