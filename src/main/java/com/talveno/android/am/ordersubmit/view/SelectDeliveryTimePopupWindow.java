package com.talveno.android.am.ordersubmit.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talveno.android.am.R;

/**
 * The delivery (or measure) date picker that slides up from the order form: a tap on a date
 * goes to onItemClickListener, the confirm button to confirmListener (which dismisses the
 * popup when the choice is valid); cancel or a tap outside closes it.
 */
public class SelectDeliveryTimePopupWindow extends PopupWindow {

    private final TextView mDescView;

    public SelectDeliveryTimePopupWindow(Activity context, ListAdapter adapter,
            AdapterView.OnItemClickListener onItemClickListener, View.OnClickListener confirmListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.deliverytime_popup, null);
        GridView dates = (GridView) view.findViewById(R.id.deliverytime_dates);
        dates.setAdapter(adapter);
        dates.setOnItemClickListener(onItemClickListener);
        mDescView = (TextView) view.findViewById(R.id.deliverytime_desc);
        view.findViewById(R.id.deliverytime_confirm).setOnClickListener(confirmListener);
        view.findViewById(R.id.deliverytime_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.deliverytime_background)));
    }

    /**
     * The server's note shown above the dates.
     */
    public void setTextView(String desc) {
        mDescView.setText(desc);
    }
}
