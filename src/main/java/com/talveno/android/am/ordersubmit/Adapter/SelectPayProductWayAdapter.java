/*
 * Shows the payment types for a product order as radio rows and reports the user's choice to the
 * owner through a Handler. Each row's title, detail and description depend on its pay type code.
 * Its radio mirrors the bean's checked flag, and a disabled bean is greyed and gets no click
 * handler. A click clears the flag on every bean, marks the tapped one, redraws the list and sends
 * message what 0 with the row position. The beans themselves therefore carry the single selection
 * state.
 */
package com.talveno.android.am.ordersubmit.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.ordersubmit.bean.PaytypeProductBean;
import com.talveno.android.am.wallet.Utils.Utils;

import java.util.List;

public class SelectPayProductWayAdapter extends BaseAdapter {
    Context context;
    List<PaytypeProductBean> list;
    private Handler handler;

    /**
     * The list and handler are held by reference. Checked flags are changed in place on click, so
     * the caller sees the selection in its own list as well as through the message.
     */
    public SelectPayProductWayAdapter(Context context, List<PaytypeProductBean> list, Handler handler) {
        this.context = context;
        this.list = list;
        this.handler = handler;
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
        final PaytypeProductBean orig = list.get(position);
        ListItemHolderNomsg holder = null;
        // A recycled row is reused only when its tag is this holder type. Otherwise a fresh row is
        // inflated using the parent's layout params but is not attached to it.
        if (convertView != null && convertView.getTag() instanceof ListItemHolderNomsg) {
            holder = (ListItemHolderNomsg) convertView.getTag();
        } else {
            holder = new ListItemHolderNomsg();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.fragment_ordersubmit_delivery_item_nomsg,
                    parent, false);
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.fragment_orderdelivery_title);
            holder.radio = (RadioButton) convertView
                    .findViewById(R.id.fragment_orderdelivery_item_radio);
            holder.linear = (LinearLayout) convertView
                    .findViewById(R.id.fragment_orderdelivery_item_linear);
            holder.detailText = (TextView) convertView
                    .findViewById(R.id.fragment_orderdelivery_detail);
            holder.fragment_orderdelivery_desp = (TextView) convertView
                    .findViewById(R.id.fragment_orderdelivery_desp);
            convertView.setTag(holder);
        }
        // The title is reset to black first, because a recycled row may have been greyed for a
        // disabled bean.
        holder.titleText.setTextColor(context.getResources().getColor(
                R.color.app_black_color));
        // The pay type code must not be null, since equals is called on it.
        if (orig.getPayTypeCode().equals("@!@8104")) {
            holder.fragment_orderdelivery_desp.setVisibility(View.GONE);
            // For this code the description is hidden and the detail shows a fixed hint about
            // paying by transfer for large orders.
            holder.detailText.setText("大额订单，可选择转账汇款");
        } else if (orig.getPayTypeCode().equals("@!@8106")) {
            holder.titleText.setText(context.getString(R.string.fragment_ordersubmit_pay_cod));
            holder.detailText.setTextSize(14);
            holder.detailText.setSingleLine();
            // The amount is parsed with Double.valueOf before formatting. For example, the string
            // "5" becomes 5.0, while a non-numeric amount throws NumberFormatException.
            holder.detailText.setText("(服务费:¥" + Utils.formatDoubleString(Double.valueOf(orig.getPayTypeAmount())) + ")");
            holder.fragment_orderdelivery_desp.setText("汇达自营商品专享");
            holder.fragment_orderdelivery_desp.setVisibility(View.VISIBLE);
            holder.detailText.setTextColor(context.getResources().getColor(R.color.app_red_color));
        } else if (orig.getPayTypeCode().equals("@!@8108")) {
            // For this code the detail is hidden, and the description shows the bean's own pay
            // type description.
            holder.titleText.setText(context.getString(R.string.fragment_ordersubmit_pay_loan));
            holder.fragment_orderdelivery_desp.setVisibility(View.VISIBLE);
            holder.detailText.setVisibility(View.INVISIBLE);
            holder.fragment_orderdelivery_desp.setText(orig.getPayTypeDesc());
        }else {
            // Any other code clears the detail and the description and hides the description.
            holder.detailText.setText("");
            holder.fragment_orderdelivery_desp.setText("");
            holder.fragment_orderdelivery_desp.setVisibility(View.GONE);
        }
        // Whatever branch ran above, the title ends as the bean's pay type name.
        holder.titleText.setText(list.get(position).getPayTypeName());

        // Disabled rows are greyed, and the check below gives them no click listener. A recycled
        // row has any listener it had before cleared.
        if (orig.getIsDisabled() == 1) {
            holder.titleText.setTextColor(context.getResources().getColor(
                    R.color.app_gray_color));
            holder.fragment_orderdelivery_desp.setTextColor(context
                    .getResources().getColor(R.color.app_gray_color));
        }
        // The radio is set on every bind, because a recycled radio button keeps its last state.
        if (orig.isChecked()) {
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }
        if (orig.getIsDisabled() != 1) {
            // The holder is copied into a final local so the anonymous listener can capture it.
            final ListItemHolderNomsg finalHolder = holder;
            holder.linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every bean first leaves at most one checked, and
                    // notifyDataSetChanged then rebinds the rows from these flags.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setIsChecked(false);
                    }
                    notifyDataSetChanged();
                    // The tapped radio is checked at once for immediate feedback. Marking the bean
                    // keeps it checked when the requested rebind runs after this handler returns.
                    finalHolder.radio.setChecked(true);
                    orig.setIsChecked(true);
                    Message msg = new Message();
                    msg.what = 0;
                    // The receiver gets what 0 and the position autoboxed to an Integer in obj.
                    msg.obj = position;
                    handler.sendMessage(msg);
                }
            });
        } else {
            holder.linear.setOnClickListener(null);
        }

        return convertView;
    }

    class ListItemHolderNomsg {
        public TextView titleText;
        public TextView detailText;
        public RadioButton radio;
        public TextView fragment_orderdelivery_desp;
        public LinearLayout linear;
    }

}
