/*
 * Lists the order's payment ways as radio rows and tells the owner which one was tapped through a
 * Handler. The constructor can drop the @!@8106 entry from the passed list. getView labels each
 * row by its hscode and mirrors the bean's checked flag. A click moves the single checked flag to
 * the tapped bean, redraws the list and sends message what 0 with the position.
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
import com.talveno.android.am.ordersubmit.bean.PayTypeBean;
import com.talveno.android.am.wallet.Utils.Utils;

import java.util.List;

public class SelectPayWayAdapter extends BaseAdapter {
	Context context;
	List<PayTypeBean> list;
	private Handler handler;

	public SelectPayWayAdapter(Context context, List<PayTypeBean> list,Handler handler,boolean hide) {
		this.context = context;
		this.list = list;
		this.handler = handler;
		for (int i = 0; i < list.size(); i++) {
			PayTypeBean payTypeBean = list.get(i);
			  if(!hide){
				  if(payTypeBean.getHscode().equals("@!@8106")){
					  list.remove(payTypeBean);
				  }
			  }
		}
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
		final PayTypeBean orig = list.get(position);
		ListItemHolderNomsg holder = null;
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
		// hscode must not be null, since equals is called on it. A code that matches none of the
		// three branches sets no title, detail or description here.
		if (orig.getHscode().equals("@!@8103")) {
			// For this code the title uses the online-pay string, the description is hidden and
			// the detail is cleared.
			holder.titleText.setText(context.getString(R.string.fragment_ordersubmit_pay_online));
			holder.fragment_orderdelivery_desp.setVisibility(View.GONE);
			holder.detailText.setText("");
			
		} else if (orig.getHscode().equals("@!@8104")) {
			holder.titleText.setText(context.getString(R.string.fragment_ordersubmit_pay_outline));
			holder.fragment_orderdelivery_desp.setVisibility(View.GONE);
			holder.detailText.setText("大额订单，可选择转账汇款");
		} else if (orig.getHscode().equals("@!@8106")) {
			holder.titleText.setText(context.getString(R.string.fragment_ordersubmit_pay_cod));
			holder.detailText.setTextSize(14);
			holder.detailText.setSingleLine();
			// The service charge is parsed with Double.valueOf before formatting, so a non-numeric
			// value throws NumberFormatException.
			holder.detailText.setText("(服务费:¥" + Utils.formatDoubleString(Double.valueOf(orig.getServiceCharge())) + ")");
			holder.fragment_orderdelivery_desp.setText("汇达自营商品专享");
			holder.fragment_orderdelivery_desp.setVisibility(View.VISIBLE);
			holder.detailText.setTextColor(context.getResources().getColor(R.color.app_red_color));
		}
		// The radio is set on every bind, because a recycled radio button keeps its last state.
		if (orig.isChecked()) {
			holder.radio.setChecked(true);
		} else {
			holder.radio.setChecked(false);
		}
		final ListItemHolderNomsg finalHolder = holder;

		// There is no disabled state here, so every row gets a fresh click listener on each bind.
		holder.linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing every bean keeps at most one checked. The tapped bean is marked below,
				// before the requested rebind redraws the rows.
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setChecked(false);
				}
				notifyDataSetChanged();
				finalHolder.radio.setChecked(true);
				orig.setChecked(true);
				// The receiver gets what 0 and the position autoboxed to an Integer in obj.
				Message msg =new Message();
				 msg.what=0;
				 msg.obj=position;
				 handler.sendMessage(msg);
			}
		});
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
