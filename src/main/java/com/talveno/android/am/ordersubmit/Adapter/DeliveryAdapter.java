/*
 * Renders the delivery dates as a list of buttons, each labelled with its date followed by its
 * sale value. A row whose isSelect is 0 is drawn with the line color on a white background. Among
 * the other rows, the one at selectedPosition gets white text on the shaped drawable and the rest
 * get light black text on white. Changing the selection through setSelectedPosition rebinds the
 * whole list.
 */
package com.talveno.android.am.ordersubmit.Adapter;

import android.content.Context;

import com.talveno.android.am.R;
import com.talveno.android.am.baseadapter.BaseCommAdapter;
import com.talveno.android.am.baseadapter.BaseViewHolder;
import com.talveno.android.am.ordersubmit.bean.DeliverBean;

/**
 * 送货时间的GAP
 */
public class DeliveryAdapter extends BaseCommAdapter<DeliverBean.SendDatesEntity> {
    /**
     * Defaults to 0, so the first row is shown as selected if it is selectable.
     * getSelectedPosition returns this raw index without checking isSelect.
     */
    private int selectedPosition;
    private Context mContext;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinding every row restyles both the previously selected row and the new one.
        notifyDataSetChanged();
    }

    public DeliveryAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public int getLayoutId(int postion) {
        return R.layout.item_delivery;
    }

    @Override
    public void convert(BaseViewHolder holder, DeliverBean.SendDatesEntity sendDateEntity, int position) {
        // The date and sale value are joined with no separator between them.
        holder.setText(R.id.btn_item_delivery, sendDateEntity.getSendDate() + sendDateEntity.getSaleValue());//送货时间
        // isSelect 0 takes precedence, so such a row keeps the plain style even when its position
        // equals selectedPosition.
        if (sendDateEntity.getIsSelect() == 0){
            holder.setTextColor(R.id.btn_item_delivery,mContext.getResources().getColor(R.color.fragment_index_line_color));
            holder.setBackgroundColor(R.id.btn_item_delivery,mContext.getResources().getColor(R.color.app_white_color));
        }else {
            if (selectedPosition == position) {
                holder.setTextColor(R.id.btn_item_delivery, mContext.getResources().getColor(R.color.app_white_color));
                holder.setBackgroundResource(R.id.btn_item_delivery, R.drawable.btn_develiey_shap);
            } else {
                holder.setTextColor(R.id.btn_item_delivery, mContext.getResources().getColor(R.color.app_black_light_color));
                holder.setBackgroundColor(R.id.btn_item_delivery,mContext.getResources().getColor(R.color.app_white_color));
            }
        }

    }

}
