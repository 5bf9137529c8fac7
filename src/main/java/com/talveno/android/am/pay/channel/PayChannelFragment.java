/*
 * Shows the payment channels available for one order and lets the user pick one before opening the
 * payment web page. The arguments must supply orderCode, account and needpay. onViewCreated binds
 * the views, fills in the amounts, then queues the channel-list request and creates the
 * order-detail listener. Each onResume re-queries the order detail and returns to the order list
 * when its payStatus matches a fixed value. A Handler passed to PayChannelAdapter triggers
 * refreshBtnSureClickable, which enables the confirm button only while a checked channel is not
 * disabled.
 */
package com.talveno.android.am.pay.channel;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.netroid.TimeUnit;
import com.talveno.android.am.core.utils.ToastUtils;
import com.talveno.android.am.frame.utils.FrameUtils;
import com.talveno.android.am.loginpage.bean.UserLoginBean;
import com.talveno.android.am.loginpage.service.UserLoginService;
import com.talveno.android.am.order.OrderListFragment;
import com.talveno.android.am.order.bean.OrderDetailBean;
import com.talveno.android.am.order.request.OrderDetailRequest;
import com.talveno.android.am.order.request.OrderDetailUpdateRequest;
import com.talveno.android.am.pay.channel.adapter.PayChannelAdapter;
import com.talveno.android.am.pay.channel.bean.PayChannelBean;
import com.talveno.android.am.pay.channel.request.GetPayChannelRequest;
import com.talveno.android.am.wallet.Utils.Utils;

import java.util.List;

public final class PayChannelFragment extends BaseFragment {

    public static final String TAG = PayChannelFragment.class.getSimpleName();

    /**
     * Read from the arguments in initViews, then used by the channel request, by each order-detail
     * request and in the payment URL.
     */
    private String orderCode;


    private ListView listView;

    private Button btnSure;

    private PayChannelAdapter payChannelAdapter;

    /**
     * Holds the last order-detail response and is replaced on each successful query from onResume.
     */
    private BaseResponseBean<OrderDetailBean> mOrderDetailBeanResponse;

    /**
     * Stays null until the channel request succeeds; refreshBtnSureClickable and
     * onUserClickedOkBtn both read checked flags from this list, which is the list object given to
     * the adapter.
     */
    private List<PayChannelBean> payChannelBeanList;

    private GetPayChannelRequest getPayChannelRequest;

    private OrderDetailUpdateRequest orderDetailUpdateRequest;

    /**
     * One dialog covers the channel request and the other the order-detail request, and each
     * listener dismisses only its own.
     */
    private Dialog loadingDialog;
    private Dialog getOrderloadingDialog;

    private Listener<BaseResponseBean<List<PayChannelBean>>> payChannelListener;
    private Listener<BaseResponseBean<OrderDetailBean>> responselistener;

    private TextView txtTotalAmount;
    private TextView txtRemainAmount;
    private TextView txtPayTypeDesc;

    /**
     * Parsed from the account and needpay argument strings in initViews and shown as the total and
     * remaining amounts.
     */
    private Double totalAmount;
    private Double remainAmount;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 设置ActionBar有菜单
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载布局
        View v = inflater.inflate(R.layout.fragment_pay_channel, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters here: findViews must run first because initViews and
        // refreshBtnSureClickable write to the views, and initViews must come before
        // initPayChannel because it sets orderCode, which the channel request is built with.
        findViews(view);

        //加载视图并展示
        initViews(savedInstanceState);

        //初始化payChannel数据
        initPayChannel();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item returns true, so all selections are consumed here; only Home navigates
        // to the order list.
        if (item.getItemId() == android.R.id.home) {
            setContentFragment(OrderListFragment.class, "OrderListFragment", null);
        }
        return true;
    }

    @Override
    public boolean onBackPressed() {
        setContentFragment(OrderListFragment.class, "OrderListFragment", null);
        return true;
    }

    /**
     * 初始化网络请求  并添加到队列
     */
    private void initPayChannel() {
        Bundle bundle = getArguments();
        // Without arguments nothing is requested, and neither the order-detail listener nor its
        // dialog is created.
        if (null != bundle) {

            UserLoginBean userLoginBean = UserLoginService.getInstance(getActivity()).getUserInfo();


            String sysName = userLoginBean.getSysName();


            loadingDialog = FrameUtils.createLoadingDialog(getActivity(), "正在获取支付方式...");
            loadingDialog.show();
            payChannelListener = new Listener<BaseResponseBean<List<PayChannelBean>>>() {
                @Override
                public void onSuccess(BaseResponseBean<List<PayChannelBean>> response) {
                    if (null != loadingDialog) {
                        loadingDialog.dismiss();
                    }
                    if (null != response) {
                        // A null response leaves the list untouched. setData does not refresh the
                        // button, so the button keeps its state until a message reaches the
                        // handler.
                        payChannelBeanList = response.getData();
                        //设置列表信息
                        setData(payChannelBeanList);
                    }
                }

                @Override
                public void onError(NetroidError error) {
                    if (null != loadingDialog) {
                        loadingDialog.dismiss();
                    }
                    LogUtils.e("" + error.getMessage());
                    // The full error description is shown in a toast, while the log keeps only its
                    // message.
                    ToastUtils.show(getActivity(), error.toString());
                    super.onError(error);
                }

                @Override
                public void onCancel() {
                    if (null != loadingDialog) {
                        loadingDialog.dismiss();
                    }
                    super.onCancel();
                }

            };

            getPayChannelRequest = new GetPayChannelRequest(payChannelListener, sysName, orderCode);
            getPayChannelRequest.setForceUpdate(true);
            NetroidManager.getInstance().addToRequestQueue(getPayChannelRequest);


            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUserClickedOkBtn();
                }
            });
            // setOnClickListener made the button clickable again: back to no channel chosen
            refreshBtnSureClickable();

            // Created here but shown in onResume, which runs after onViewCreated and so finds this
            // dialog and responselistener set whenever the arguments were present.
            getOrderloadingDialog = FrameUtils.createLoadingDialog(getActivity(), "正在获取订单信息...");

            responselistener = new Listener<BaseResponseBean<OrderDetailBean>>() {
                @Override
                public void onSuccess(BaseResponseBean<OrderDetailBean> response) {

                    if (null != getOrderloadingDialog) {
                        getOrderloadingDialog.dismiss();
                    }

                    mOrderDetailBeanResponse = response;
                    //1.判断orderDetailBeanBaseResponseBean data数据不为空
                    if (null != mOrderDetailBeanResponse) {
                        // Only a non-null bean whose payStatus equals the fixed code sends the
                        // user back to the order list; any other status keeps this screen.
                        OrderDetailBean orderDetailBean = mOrderDetailBeanResponse.getData();
                        //2.根据orderDetailBean中的payStatus判断是否返回订单列表页面
                        if (orderDetailBean != null && orderDetailBean.getPayStatus().equals("@!@7903")) {

                            setContentFragment(OrderListFragment.class, "OrderListFragment", null);
                        }
                    }
                }

                @Override
                public void onError(NetroidError error) {
                    if (null != getOrderloadingDialog) {
                        getOrderloadingDialog.dismiss();
                    }
                    super.onError(error);
                }

                @Override
                public void onFinish() {
                    // Dismiss is called again from onFinish; dismissing a Dialog that is no longer
                    // showing has no effect, so repeating it after onSuccess or onError does
                    // nothing.
                    if (null != getOrderloadingDialog) {
                        getOrderloadingDialog.dismiss();
                    }
                    super.onFinish();
                }

                @Override
                public void onCancel() {
                    if (null != getOrderloadingDialog) {
                        getOrderloadingDialog.dismiss();
                    }
                    super.onCancel();
                }


            };
        }
    }

    /**
     * 设置支付渠道列表
     *
     * @param payChannelBeanList
     */

    private void setData(List<PayChannelBean> payChannelBeanList) {
        // The handler is passed to the adapter so that messages sent through it reach
        // refreshBtnSureClickable.
        payChannelAdapter = new PayChannelAdapter(getActivity(), payChannelBeanList, handler);
        listView.setAdapter(payChannelAdapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        setTitle();
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void setTitle() {
        setTitle(R.string.actionbar_ordersubmit_payway);
    }

    @Override
    public void onResume() {
        // Runs each time the fragment resumes, so the order detail is fetched again and can
        // redirect to the order list once payStatus matches.
        getOrderloadingDialog.show();
        OrderDetailRequest orderDetailRequest = new OrderDetailRequest(orderCode, responselistener);
        orderDetailRequest.setForceUpdate(true);
        orderDetailRequest.setCacheExpireTime(TimeUnit.MINUTES, 30);

        NetroidManager.getInstance().addToRequestQueue(orderDetailRequest);
        super.onResume();
    }


    @Override
    protected void findViews(View view) {
        listView = (ListView) view.findViewById(R.id.fragment_pay_channel_list);

        btnSure = (Button) view.findViewById(R.id.fragment_pay_channel_sure_btn);

        txtTotalAmount = (TextView) view.findViewById(R.id.pay_channel_total_amount);
        txtRemainAmount = (TextView) view.findViewById(R.id.pay_channel_remain_amount);
        txtPayTypeDesc = (TextView) view.findViewById(R.id.fragment_pay_channel_desc);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        Bundle bundle = getArguments();

        // The arguments must be present, and account and needpay must be numeric strings:
        // Double.valueOf("12.5") gives 12.5, while a null or non-numeric string throws.
        orderCode = bundle.getString("orderCode");

        totalAmount = Double.valueOf(bundle.getString("account"));
        remainAmount = Double.valueOf(bundle.getString("needpay"));

        String totalAmountString = "￥" + Utils.formatDoubleString(totalAmount);
        txtTotalAmount.setText(totalAmountString);
        String remainAmountString = "￥" + Utils.formatDoubleString(remainAmount);
        txtRemainAmount.setText(remainAmountString);
        // On first creation the channel list is still null here, so this leaves the button grey
        // and not clickable.
        refreshBtnSureClickable();
    }

    /**
     * 界面按钮确定跳转支付页
     */
    private void onUserClickedOkBtn() {

        // Takes the first checked channel in list order; with none checked the code stays "". For
        // example, orderCode "A1" and code "P2" give the loan-order-pay URL followed by
        // ?orderCode=A1&payTypeCode=P2.
        String payTypeCode = "";
        for (PayChannelBean payChannelBean : payChannelBeanList) {
            if (payChannelBean.isChecked()) {
                payTypeCode = payChannelBean.getPayTypeCode();
                break;
            }
        }
        //跳转到支付页 1.orderCode  2.payTypeCode
        String destinationUrl = ConstantsNetInterface.getLoanOrderPay() + "?orderCode=" + orderCode + "&payTypeCode=" + payTypeCode;

        String title = "借款支付";
        FrameUtils.openPayChannelFrameWeb(getActivity(), destinationUrl, title);

    }

    /**
     * Each incoming message is dispatched normally first, then the confirm button is re-evaluated
     * against the current checked flags.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            refreshBtnSureClickable();
        }
    };

    /**
     * 刷新确定按钮
     */
    private void refreshBtnSureClickable() {
        // 刷新
        txtPayTypeDesc.setVisibility(View.GONE);
        // The description was just hidden and reappears only if the scan below finds a checked
        // channel with text. With no channels, nothing can be chosen, so the button is grey and
        // not clickable.
        if (payChannelBeanList == null || payChannelBeanList.size() == 0) {
            btnSure.setBackgroundColor(getResources().getColor(R.color.fragment_shoppingcart_okbutton_bgcolor));
            btnSure.setClickable(false);
        } else {
            boolean isSelectedPayChannel = false; // 是否选择了可用的支付渠道
            // Checked channels are scanned in list order. Each one with a non-empty payTypeDesc
            // writes it into the description, and the scan stops at the first checked channel
            // whose isDisabled is not 1. For example, if only A is checked, with isDisabled 1 and
            // desc "d", then "d" is shown but the button stays grey.
            for (PayChannelBean payChannelBean : payChannelBeanList) {
                if (payChannelBean.isChecked()) {
                    if (payChannelBean.getPayTypeDesc() != null && payChannelBean.getPayTypeDesc().length() > 0) {
                        txtPayTypeDesc.setText(payChannelBean.getPayTypeDesc());
                        txtPayTypeDesc.setVisibility(View.VISIBLE);
                    }
                    if (payChannelBean.getIsDisabled() != 1) {
                        isSelectedPayChannel = true;
                        break;
                    }
                }
            }

            // The button is red and clickable only when an enabled channel is checked; otherwise
            // it gets the same grey as in the empty case.
            if (!isSelectedPayChannel) {
                btnSure.setBackgroundColor(getResources().getColor(R.color.fragment_shoppingcart_okbutton_bgcolor));
                btnSure.setClickable(false);
            } else {
                btnSure.setBackgroundColor(getResources().getColor(R.color.app_red_color));
                btnSure.setClickable(true);
            }
        }
    }
}
