/*
 * Feeds a list of payment channel beans into a list view, one row per bean, showing its name, an
 * optional red note, a remote icon and a radio button. Which row is selected is kept in each
 * bean's checked flag, not in the views, so redraws and recycled rows follow the data. Tapping a
 * row clears every bean's flag, marks the tapped bean and posts a message with that row's position
 * to the handler given at construction.
 */
package com.talveno.android.am.pay.channel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talveno.android.am.R;
import com.talveno.android.am.pay.channel.bean.PayChannelBean;

import java.util.List;

public class PayChannelAdapter extends BaseAdapter {
    protected Context context;
    /**
     * Held by reference, not copied, so the click handler's flag changes are seen by the caller
     * that owns this list.
     */
    protected List<PayChannelBean> list;
    protected Handler handler;

    public PayChannelAdapter(Context context, List<PayChannelBean> list, Handler handler) {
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
        // The row position doubles as the id, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListItemHolderNomsg holder = null;
        final PayChannelBean orig = list.get(position);

        // A recycled row is reused only if its tag is this holder type; anything else is inflated
        // fresh.
        if (convertView == null || !(convertView.getTag() instanceof ListItemHolderNomsg)) {
            holder = new ListItemHolderNomsg();
            // attachToRoot is false because the list view adds the row itself; passing the parent
            // still applies its layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_pay_channel_item, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.fragment_pay_channel_icon);
            holder.titleText = (TextView) convertView.findViewById(R.id.fragment_pay_channel_title);
            holder.radio = (RadioButton) convertView.findViewById(R.id.fragment_pay_channel_item_radio);
            holder.detailText = (TextView) convertView.findViewById(R.id.fragment_pay_channel_msg);
            holder.linear = (LinearLayout) convertView.findViewById(R.id.fragment_pay_channel_item_linear);

            convertView.setTag(holder);

        } else {
            holder = (ListItemHolderNomsg) convertView.getTag();
        }

        holder.titleText.setText(orig.getPayTypeName());
        // The note must not be null here; an empty string hides the detail line, any other text
        // shows it in red.
        if (orig.getNote().length() > 0) {
            holder.detailText.setVisibility(View.VISIBLE);
            holder.detailText.setText(orig.getNote());
            holder.detailText.setTextColor(context.getResources().getColor(R.color.app_red_color));
        } else {
            holder.detailText.setVisibility(View.GONE);
        }

        // Transparent placeholders cover loading, a null or empty address and failure; RGB_565
        // stores two bytes per pixel instead of four.
        ImageLoader.getInstance().displayImage(orig.getIconUrl(), holder.icon,
                new DisplayImageOptions.Builder().showImageOnLoading(R.color.transparent).showImageForEmptyUri(R.color.transparent)
                        .showImageOnFail(R.color.transparent).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build());

        // Both branches are needed because a recycled row may still show the previous bean's check
        // state.
        if (orig.isChecked()) {
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }

        final ListItemHolderNomsg finalHolder = holder;
        holder.linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing every flag first keeps at most one bean checked.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setChecked(false);
                }
                notifyDataSetChanged();
                // Checking the radio directly gives instant feedback; the redraw from
                // notifyDataSetChanged then binds rows from the flags.
                finalHolder.radio.setChecked(true);
                orig.setChecked(true);
                // what is 0 and obj is the boxed Integer position, which the handler must unbox to
                // find the chosen bean.
                Message msg = new Message();
                msg.what = 0;
                msg.obj = position;
                handler.sendMessage(msg);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is inflated.
     */
    private class ListItemHolderNomsg {
        ImageView icon;
        TextView titleText;
        TextView detailText;
        public LinearLayout linear;
        public RadioButton radio;
    }
}
