/*
 * Fills each row of item_recharge_list with a recharge option's amount and, when its rebate is
 * non-zero, a "赠送…元" bonus label.
 */
package com.talveno.android.am.wallet.adapter;

import android.content.Context;

import com.talveno.android.am.R;
import com.talveno.android.am.baseadapter.BaseCommAdapter;
import com.talveno.android.am.baseadapter.BaseViewHolder;
import com.talveno.android.am.wallet.bean.RechargeList;

public class RechargeListAdapter extends BaseCommAdapter<RechargeList> {
    public RechargeListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int postion) {
        return R.layout.item_recharge_list;
    }

    @Override
    public void convert(BaseViewHolder holder, RechargeList item, int position) {
        // String concatenation turns the int into plain digits, so 100 becomes "100" with no
        // currency sign or decimals.
        String mount = "" + item.getAmount();
        holder.setText(R.id.tv_amount, mount);
        // Visibility is set in both branches, so the label's state never depends on what the
        // holder showed before. A rebate of 10 shows "赠送10元", and a rebate of 0 hides the label.
        if (item.getRebate() == 0) {
            holder.setVisible(R.id.tv_rebate, false);
        } else {
            holder.setVisible(R.id.tv_rebate, true);
            holder.setText(R.id.tv_rebate, "赠送" + item.getRebate() + "元");
        }
    }
}
