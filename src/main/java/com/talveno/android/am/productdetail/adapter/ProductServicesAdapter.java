/*
 * Binds each service group to a row showing its name and a flow of radio buttons, one per service
 * option, and keeps the options' selected flags in step with the user's choice. The flags live on
 * the ServicesEntity objects themselves, so they survive rebinding and preselect the right button
 * the next time the row is drawn. Each change is reported through the supplied Handler.
 */
package com.talveno.android.am.productdetail.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talveno.android.am.R;
import com.talveno.android.am.baseadapter.BaseCommAdapter;
import com.talveno.android.am.baseadapter.BaseViewHolder;
import com.talveno.android.am.productdetail.bean.ShowServicesBean;
import com.talveno.android.am.productdetail.bean.SkuAndServicesBean;
import com.talveno.android.am.productdetail.view.FlowRadioGroup;

import java.util.ArrayList;

public class ProductServicesAdapter extends BaseCommAdapter<ShowServicesBean> {

    private Handler handler;
    private FlowRadioGroup flowRadioGroup;

    public ProductServicesAdapter(Context context, Handler handler) {
        super(context);
        this.handler = handler;
    }

    @Override
    public int getLayoutId(int postion) {
        return R.layout.item_product_services;
    }

    @Override
    public void convert(BaseViewHolder holder, ShowServicesBean bean, int position) {
        // 初始化服务列表
        holder.setText(R.id.tv_servicename, bean.getServiceName());
        flowRadioGroup = (FlowRadioGroup) holder.getView(R.id.fl_services);
        final ArrayList<SkuAndServicesBean.ServicesEntity> servicesEntities = bean.getServicesEntities();
        // The listener is detached before the buttons are cleared and re-added, so restoring
        // preselected buttons during binding is not reported as a user choice.
        flowRadioGroup.setOnCheckedChangeListener(null);
        flowRadioGroup.removeAllViews();
        for (int i = 0; i < servicesEntities.size(); i++) {
            SkuAndServicesBean.ServicesEntity servicesEntity = servicesEntities.get(i);
            RadioButton btn = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.fragment_product_detail_dialog_item_radiobutton, null);

            if (servicesEntity.isSeclected()             ) {
                btn.setChecked(true);
            }
            btn.setHeight(dp2px(30));
            // The button's id is its index in the list, which lets the listener map checkedId
            // straight back to servicesEntities.
            btn.setId(i);
            btn.setText(servicesEntity.getServiceValue());
            flowRadioGroup.addView(btn);
        }

        flowRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Clearing every flag first leaves only the newly checked option marked selected
                // in this group.
                for (SkuAndServicesBean.ServicesEntity servicesEntity : servicesEntities) {
                    servicesEntity.setSeclected(false);
                }
                SkuAndServicesBean.ServicesEntity servicesEntity = servicesEntities.get(checkedId);
                servicesEntity.setSeclected(true);
                // Message what 1 tells the handler's owner that a service choice changed; it
                // carries no data.
                handler.sendEmptyMessage(1);

            }
        });

    }

    /**
     * Truncates rather than rounds: 30dp at density 1.5 gives 45 px, and 25dp at 1.5 gives 37 px
     * from 37.5.
     */
    public int dp2px(int dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale);
    }


}
