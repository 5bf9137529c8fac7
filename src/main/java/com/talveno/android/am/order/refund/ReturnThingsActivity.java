/*
 * Shows the refund details of one order. onCreate binds the views, reads the order number from the
 * intent extra "orderno", and queues a RefundRequest with the order number and the current city
 * code. The request's listener fills the screen on success and shows a toast on error. setData
 * first calls setTimeLine, which uses the refund status to set the progress node count, the list
 * visibility and the result texts. It then fills the remark, images, amounts and product list. The
 * finish row closes the activity.
 */
package com.talveno.android.am.order.refund;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.utils.ToastUtils;
import com.talveno.android.am.location.LocationManager;
import com.talveno.android.am.order.adapter.RefundParentAdapter;
import com.talveno.android.am.order.adapter.ShowImageAdapter;
import com.talveno.android.am.order.bean.RefundInfoBean;
import com.talveno.android.am.order.request.RefundRequest;
import com.talveno.android.am.productdetail.view.MyListView;
import com.talveno.android.am.view.MutiProgress;

public class ReturnThingsActivity extends Activity{
    /**
     * Built in initRefundInfo and handed to RefundRequest at construction, so it must exist before
     * the request is created.
     */
    private Listener<BaseResponseBean<RefundInfoBean>> responselistener;
    private Context context;
    private RefundRequest refundRequest;
    private MutiProgress time_line;      //进度条
    private TextView tv_refund_msg;      //退款方式
    private TextView tv_orgin_account;   //原账户
    private GridView gridView;
    private MyListView listView;
    private RelativeLayout rl_finish;      //完成
    private LinearLayout ll_refund_money;  //退款金额
    private TextView    tv_transport;      //运费
    private TextView tv_discount;          //折扣
    private TextView tv_actual_refund;     //实际退款
    private TextView tv_check_status;      //审核状态
    private TextView tv_refund;            //退款结果
    /**
     * Taken from the intent extra "orderno"; when it is null, no request is sent.
     */
    private String orderCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        context = this;
        // initView must come first so that every view field is set before initEvent touches
        // rl_finish and before the response callback writes to the views.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is the only action on this screen; it works even when loading was
                // skipped, because initEvent runs after initData returns.
                finish();
            }
        });
    }

    /**
     * 数据初始化
     */
    private void initData(){
        orderCode = getIntent().getStringExtra("orderno");
        // With no order number the toast is shown and nothing is loaded, so all views keep their
        // layout defaults.
        if(orderCode == null){
            ToastUtils.show(context,"订单号为空");
            return;
        }

        // Must run before the next line, or RefundRequest would receive a null listener.
        initRefundInfo();
        // The listener is the second argument and the city code the third, unlike the order
        // parameter builders.
        refundRequest = new RefundRequest(orderCode,responselistener, LocationManager.getInstance(this).getCurrentCityCode());
        refundRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(refundRequest);
    }

    /**
     * 初始化退款信息回调
     */
    private void initRefundInfo(){
        responselistener = new Listener<BaseResponseBean<RefundInfoBean>>() {
            @Override
            public void onSuccess(BaseResponseBean<RefundInfoBean> response) {
                // getData() can come back null; there is then nothing to show.
                RefundInfoBean refundInfoBean = response.getData();
                if (refundInfoBean == null) {
                    return;
                }
                setData(refundInfoBean);
            }

            @Override
            public void onError(NetroidError error) {
                super.onError(error);
                // Only a toast is shown; the views keep what they had, so a failed load leaves the
                // layout defaults on screen.
                ToastUtils.show(context,"数据加载错误");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        };
    }

    //设置数据
    private void setData(RefundInfoBean refundInfoBean){

        // Runs first because it decides the list visibility and the result texts; the list adapter
        // below is still set whatever visibility was chosen.
        setTimeLine(refundInfoBean.getRefundStatus());

        // The empty-string concatenation turns a null remark into the text "null" rather than
        // throwing.
        tv_refund_msg.setText(refundInfoBean.getRefundRemark()+"");

        //设置图片
        if(refundInfoBean.getRefundImages() == null ||refundInfoBean.getRefundImages().size() == 0){
            // The grid is only ever hidden here, never made visible again, so a shown grid relies
            // on the layout's default visibility.
            gridView.setVisibility(View.GONE);
        }else{
            gridView.setAdapter(new ShowImageAdapter(context,refundInfoBean.getRefundImages()));
        }

        //待确定不显示价格
        if( refundInfoBean.getRefundStatus() == 1 || refundInfoBean.getRefundStatus() == 3){
            tv_orgin_account.setText("待确定");
            tv_discount.setText("待确定");
            tv_transport.setText("待确定");
            tv_actual_refund.setText("待确定");
        }else {
            tv_orgin_account.setText("￥" + refundInfoBean.getRefundProductPrice());
            tv_discount.setText("-￥" + refundInfoBean.getDeliveryDiscount());
            tv_transport.setText("-￥" + refundInfoBean.getDeliveryAmount());
            tv_actual_refund.setText("￥" + refundInfoBean.getActualrefundPrice());
        }

        // The list is left without an adapter when the product list is null.
        if(refundInfoBean.getRefundProductDtoList() != null){
            listView.setAdapter(new RefundParentAdapter(refundInfoBean.getRefundProductDtoList(),context));
        }


    }

    //设置进度条
    private void setTimeLine(int refundStatus){
        // Status 0 gives one node and hides the list. Statuses 1 and 2 give two nodes and show it.
        // Statuses 3 and 4 give three nodes, hide the list and set the closed/failed or success
        // texts. Any other value changes nothing, and only 3 and 4 write tv_refund and
        // tv_check_status.
        switch (refundStatus){
            case 0: time_line.setNodeSum(1);
                listView.setVisibility(View.GONE);
                break;  //待退款
            case 1: time_line.setNodeSum(2);
                listView.setVisibility(View.VISIBLE);
                break;  //待确认
            case 2: time_line.setNodeSum(2);
                listView.setVisibility(View.VISIBLE);
                break;
            case 3: time_line.setNodeSum(3);
                tv_refund.setText("退款关闭");
                tv_check_status.setText("审核失败");
                listView.setVisibility(View.GONE);
                break;  //审核失败
            case 4: time_line.setNodeSum(3);
                tv_refund.setText("退款成功");
                tv_check_status.setText("审核成功");
                listView.setVisibility(View.GONE);
                break;  //审核成功
            default: break;
        }

    }

    private void initView() {
        time_line = (MutiProgress) findViewById(R.id.time_line);
        tv_refund_msg = (TextView) findViewById(R.id.tv_refund_msg);
        tv_orgin_account = (TextView) findViewById(R.id.tv_orgin_account);

        tv_discount = (TextView) findViewById(R.id.tv_discount);
        tv_transport = (TextView) findViewById(R.id.tv_transport);
        tv_actual_refund = (TextView) findViewById(R.id.tv_actual_refund);
        tv_check_status = (TextView)findViewById(R.id.tv_check_status);

        tv_refund = (TextView)findViewById(R.id.tv_refund);
        ll_refund_money = (LinearLayout)findViewById(R.id.ll_refund_money);
        listView = (MyListView)findViewById(R.id.listview);

        rl_finish = (RelativeLayout)findViewById(R.id.rl_finish);
        gridView = (GridView)findViewById(R.id.gridview);
    }
}
