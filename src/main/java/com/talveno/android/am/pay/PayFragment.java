/*
 * Runs the checkout screen for one order: it shows the order total, the amount still due and the
 * wallet balance, and lets the user split the payment between the wallet and one of three outside
 * payment services. The confirm button sends the shared parameter map to the server through
 * WalletePayRequest. Depending on the reply's return code, that either ends on the order list or
 * hands the data to the WeChat or Alipay SDK. UnionPay has its own path: its row fetches a trade
 * number, starts the UnionPay plugin, and gets the plugin's result back through a listener
 * installed on the host activity. Alipay and UnionPay outcomes are then reported to the server
 * after a 3-second delay on mHandler. Listeners are built in onCreate before any request can fire,
 * requests are cancelled in onDestroyView, and the EventBus and host-activity hooks are released
 * in onDestroy.
 */
package com.talveno.android.am.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.togglebutton.ToggleButton;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.utils.PreferencesUtils;
import com.talveno.android.am.core.utils.StringUtils;
import com.talveno.android.am.frame.FrameSecondLevelActivity;
import com.talveno.android.am.frame.utils.FrameUtils;
import com.talveno.android.am.frame.utils.ResponseListener;
import com.talveno.android.am.loginpage.LogonActivity;
import com.talveno.android.am.loginpage.bean.UserLoginBean;
import com.talveno.android.am.loginpage.login.LoginActivity;
import com.talveno.android.am.loginpage.service.UserLoginService;
import com.talveno.android.am.order.OrderListFragment;
import com.talveno.android.am.pay.alipay.bean.AlipayOrderInfoBean;
import com.talveno.android.am.pay.alipay.bean.AlipayResult;
import com.talveno.android.am.pay.alipay.request.AlipayGetOrderInfoRequest;
import com.talveno.android.am.pay.alipay.request.AlipayResultBackToServerRequest;
import com.talveno.android.am.pay.alipay.utils.PayResult;
import com.talveno.android.am.pay.alipay.utils.ResultChecker;
import com.talveno.android.am.pay.alipay.utils.SignUtils;
import com.talveno.android.am.pay.unionpay.bean.UnionpayReqsBean;
import com.talveno.android.am.pay.unionpay.bean.UnionpayResult;
import com.talveno.android.am.pay.unionpay.request.UnionPayResultRequest;
import com.talveno.android.am.pay.unionpay.request.UnionpayRequest;
import com.talveno.android.am.pay.walletepay.WalletePayRequest;
import com.talveno.android.am.pay.weixin.bean.WeixinReqsBean;
import com.talveno.android.am.pay.wenxin.request.WeixinPayRequest;
import com.talveno.android.am.wallet.Utils.JsonUtils;
import com.talveno.android.am.wallet.Utils.MyPreferenceManager;
import com.talveno.android.am.wallet.Utils.Utils;
import com.talveno.android.am.wallet.bean.Balance;
import com.talveno.android.am.wallet.request.RechargeRequest;
import com.talveno.android.am.wxapi.event.PayFinishEvent;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Needs a FrameSecondLevelActivity host, because onCreate and onDestroy cast getActivity() to it
 * to install and remove the UnionPay result listener; it also needs the arguments "orderCode",
 * "account", "needpay" and "position".
 */
public class PayFragment extends BaseFragment {
    /**
     * Message.what codes that mHandler switches on; SDK_PAY_FLAG carries the Alipay result string
     * and SDK_CHECK_FLAG carries the Boolean from check().
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    public static final String TAG = PayFragment.class.getSimpleName();
    /**
     * Only activity results with this request code are handled by mResultListener; all others are
     * ignored.
     */
    public static final int UNIONPAY_REQUEST_CODE = 10;



    /**
     * Each request/response/listener triple belongs to one server call; the request field is kept
     * so onDestroyView can cancel it, and the listener is built once in onCreate and reused for
     * every request of that kind.
     */
    private AlipayGetOrderInfoRequest mAlipayGetOrderInfoRequest;
    private BaseResponseBean<AlipayOrderInfoBean> mAlipayGetOrderInfoResponse;
    private ResponseListener<BaseResponseBean<AlipayOrderInfoBean>> alipay_responselistener;

    private AlipayResultBackToServerRequest mAlipayResultBackToServerRequest;
    private BaseResponseBean<AlipayResult> mAlipayResultBackToServerResponse;
    private ResponseListener<BaseResponseBean<AlipayResult>> alipayresult_responselistener;

    /**
     * Reports the UnionPay plugin's outcome to the server; its response decides whether the screen
     * moves to the order list.
     */
    private UnionPayResultRequest mUnionPayResultRequest;
    private BaseResponseBean<UnionpayResult> mUnionpayResultToServerResponse;
    private ResponseListener<BaseResponseBean<UnionpayResult>> unionpayresulttoserver_responselistener;

    /**
     * Fetches the UnionPay trade number (tn) for the order; the response listener starts the
     * plugin with it.
     */
    private UnionpayRequest mUnionPayRequest;
    private BaseResponseBean<UnionpayReqsBean> mUnionpayGetOrderInfoResponse;
    private ResponseListener<BaseResponseBean<UnionpayReqsBean>> unionpayresult_responselistener;


    private TextView tv_account;
    private TextView tv_needpay;
    private TextView tv_lastpay;
    private TextView tv_balance;
    private ToggleButton tb_wallete;
    private RelativeLayout zhifubaoLinear;
    private RelativeLayout weixinLinear;
    private LinearLayout yinlianLinear;
    private ImageView iv_wx;
    private ImageView iv_zfb;
    private Button btn_sure;

    /**
     * Order code from the arguments; it is sent as payOrderCode and used as out_trade_no in the
     * UnionPay and Alipay result calls.
     */
    private String mOrderCode;
    /**
     * Last trade number received; it is kept across UnionPay responses, so a reply without data
     * reuses the previous value.
     */
    private String mTn;
    private Dialog loadingDialog;
    private MyPreferenceManager myPreference;
    /**
     * mAccount is the order total, shown in tv_account and put in the WeChat analytics object;
     * needpay is the amount due, used in every wallet comparison and sent as payAmount.
     */
    private Double mAccount;
    private Double needpay;
    /**
     * Passed on unchanged in the bundle to OrderListFragment after a UnionPay result with one of
     * the two accepted statuses.
     */
    private String position;

    private WeixinPayRequest weixinRequest;

    private IWXAPI api;
    private RechargeRequest rechargeRequest;
    /**
     * Stays 0.0 until getWallete succeeds, so a confirm tap before the balance arrives treats the
     * wallet as empty.
     */
    private Double balance = 0.0;
    private WalletePayRequest payRequest;
    /**
     * Starts true to match the toggle, which initViews turns on; the toggle listener keeps the two
     * in step.
     */
    private boolean isWallete = true;
    private String walletPay;
    /**
     * Mode string passed as the last argument to UPPayAssistEx.startPayByJAR.
     */
    private final String mMode = "01";

    private PayFragmentResultListener mResultListener;

    /**
     * One map reused across taps: keys from earlier taps stay, so a payType chosen once remains
     * until another row replaces it, and walletPay is overwritten on each submit.
     */
    private HashMap<String, String> paramers = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The listeners must exist before any request that uses them is created, which is why they
        // are built here rather than when views are set up.
        initAlipayGetOrderInfoRequestListener();
        initAlipayResultBackToServerRequestListener();
        initUnionpayRequestListener();
        initResultListener();
        ((FrameSecondLevelActivity) getActivity()).setPayFragmentResultListener(mResultListener);

        initUnionpayReslutToServerRequestListener();
        // Paired with unregister in onDestroy; while registered, onEventMainThread receives
        // PayFinishEvent on the main thread.
        EventBus.getDefault().register(this);
    }

    /** A WeChat payment the server confirmed (WXPayEntryActivity): on to the order list. */
    public void onEventMainThread(PayFinishEvent event) {
        // Events of any other type are ignored, so the same event class can serve other screens.
        if ("pay".equals(event.getType())) {
            setContentFragment(OrderListFragment.class, "OrderListFragment", null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = null;
        // Without a container no view is built, so onViewCreated and all click wiring are skipped.
        if (container == null) {
            return v;
        }
        v = inflater.inflate(R.layout.fragment_pay, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initViews(savedInstanceState);
        initData(savedInstanceState);
        // Set after the listeners are attached; this works because the WeChat click that writes to
        // it can only happen once this method has returned.
        myPreference = MyPreferenceManager.getInstance(getActivity());

    }

    @Override
    protected void findViews(View view) {
        tv_account = (TextView) view.findViewById(R.id.tv_account);
        tv_needpay = (TextView) view.findViewById(R.id.tv_needpay);
        tv_lastpay = (TextView) view.findViewById(R.id.tv_lastpay);
        tv_balance = (TextView) view.findViewById(R.id.tv_balance);
        tb_wallete = (ToggleButton) view.findViewById(R.id.tb_wallete);
        zhifubaoLinear = (RelativeLayout) view.findViewById(R.id.fragment_pay_zhifubao_linear);
        weixinLinear = (RelativeLayout) view.findViewById(R.id.fragment_pay_weixin_linear);
        yinlianLinear = (LinearLayout) view.findViewById(R.id.fragment_pay_yinlian_linear);
        iv_wx = (ImageView) view.findViewById(R.id.iv_wx);
        iv_zfb = (ImageView) view.findViewById(R.id.iv_zfb);
        btn_sure = (Button) view.findViewById(R.id.btn_sure);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // All four arguments are required: a missing or non-numeric "account" or "needpay" makes
        // Double.valueOf throw and the screen fails to open.
        mOrderCode = getArguments().getString("orderCode");
        mAccount = Double.valueOf(getArguments().getString("account"));
        needpay = Double.valueOf(getArguments().getString("needpay"));
        position = getArguments().getString("position");

        // Before the balance arrives, the due line shows the full amount; getWallete's success
        // replaces it with the amount left after the wallet.
        tv_account.setText("￥" + Utils.formatDoubleString(new Double(mAccount)));
        tv_needpay.setText("￥" + Utils.formatDoubleString(new Double(needpay)));
        tv_lastpay.setText("￥" + Utils.formatDoubleString(new Double(needpay)));
        tb_wallete.setToggleOn(true);
        tb_wallete.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    isWallete = true;
                    // Example: balance 30 and needpay 50 give 20 due; a balance of 60 gives 0.0
                    // due, and the wallet covers the whole order.
                    if (balance >= needpay) {
                        tv_needpay.setText("0.0");
                    } else if (balance < needpay) {
                        tv_needpay.setText(Utils.formatDoubleString(needpay - balance));
                    }
                } else {
                    isWallete = false;
                    // With the wallet off, the whole needpay is due through the chosen outside
                    // service.
                    tv_needpay.setText(Utils.formatDoubleString(needpay));
                }
            }
        });


        weixinLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_zfb.setBackgroundResource(R.drawable.shopping_cart_checkbox_normal);
                iv_wx.setBackgroundResource(R.drawable.shopping_cart_checkbox_select);
                // Records the service choice read by the confirm button and by payByWallete; the
                // icons only show which row was picked last.
                paramers.put("payType", "@!@8102");

                // registerApp's result is only logged; the api object is used later whatever that
                // result is.
                api = WXAPIFactory.createWXAPI(getActivity(), LogonActivity.APP_ID);
                boolean flag = api.registerApp(LogonActivity.APP_ID);
                LogUtils.e("支付→注册到微信", flag + "");

                // Stores "pay" under "backType" in the shared preference store before the WeChat
                // app is opened.
                myPreference.writeString("backType", "pay");
            }
        });

        zhifubaoLinear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                iv_zfb.setBackgroundResource(R.drawable.shopping_cart_checkbox_select);
                iv_wx.setBackgroundResource(R.drawable.shopping_cart_checkbox_normal);
                // Only records the choice; the Alipay SDK is not touched until the server replies
                // to the confirm tap.
                paramers.put("payType", "@!@8101");

            }
        });

        // UnionPay: the order's trade number from the server, then the UnionPay plugin
        yinlianLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the UnionPay flow at once, without the confirm button, the wallet toggle
                // or paramers.
                requestUnionpayRequest(mOrderCode);
            }
        });


        btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // TelephonyManager.getDeviceId requires the READ_PHONE_STATE permission on the
                // platform.
                TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                String deviceId = tm.getDeviceId();
                UserLoginBean userLoginBean = UserLoginService.getInstance(getActivity()).getUserInfo();
                // Put before the login check, so memberHsid may be stored as null; in that case
                // the login branch below runs and nothing is sent.
                paramers.put("memberHsid", userLoginBean != null ? userLoginBean.getSysName() : null);

                paramers.put("payOrderCode", mOrderCode);
                paramers.put("logonIP", "127.0.0.1");
                paramers.put("openUDID", deviceId);
                paramers.put("version", "2.2.0");
                // payAmount is always the full order amount; the wallet share travels separately
                // as walletPay.
                paramers.put("payAmount", needpay + "");
                if (userLoginBean != null) {
                    // Wallet on and balance ≥ needpay: walletPay = needpay and no service is
                    // needed. Wallet on and balance < needpay: a service is required and walletPay
                    // = balance. Wallet off: a service is required and walletPay = "0". Example:
                    // needpay 50, balance 30 gives walletPay "30.0", and the other 20 goes through
                    // the chosen service.
                    if (isWallete) {
                        if (balance >= needpay) {
                            walletPay = String.valueOf(needpay);
                            paramers.put("walletPay", walletPay);
                        } else if (balance < needpay) {
                            if (StringUtils.isEmpty(paramers.get("payType"))) {
                                showToast("钱包余额不足,请选择一种支付方式");
                                return;
                            } else {
                                paramers.put("walletPay", String.valueOf(balance));
                            }
                        }
                        // Every successful choice ends in this one submit; the server's reply
                        // decides whether an outside SDK is needed.
                        payByWallete();
                    } else {
                        if (StringUtils.isEmpty(paramers.get("payType"))) {
                            showToast("请选择支付方式");
                        } else {
                            paramers.put("walletPay", "0");
                            payByWallete();

                        }
                    }

                } else {
                    LogUtils.e("没有获取用户");

                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }

            // Posts paramers with a loading dialog. "AAAAAAA" shows the server message and goes to
            // the order list. "BBBBBBB" parses the string data as WeChat or Alipay order data,
            // depending on the payType in the map, and launches that SDK. Any other code only
            // closes the dialog.
            private void payByWallete() {
                loadingDialog = FrameUtils.createLoadingDialog(getActivity(), "正在处理");
                loadingDialog.show();
                payRequest = new WalletePayRequest(paramers, new ResponseListener<BaseResponseBean<String>>(getActivity()) {
                    @Override
                    public void onSuccess(BaseResponseBean<String> response) {
                        super.onSuccess(response);
                        loadingDialog.dismiss();
                        if (response.getReturnCode().equals("AAAAAAA")) {
                            showToast(response.getReturnMsg());
                            setContentFragment(OrderListFragment.class, "OrderListFragment", null);
                        } else if (response.getReturnCode().equals("BBBBBBB")) {

                            // The branch follows the payType in the map at reply time, so a row
                            // tapped while the request is in flight changes which SDK gets the
                            // data.
                            if (paramers.get("payType").equals("@!@8102")) {
                                //微信支付
                                WeixinReqsBean weixinReqsBean = (WeixinReqsBean) JsonUtils.getObject(response.getData(), WeixinReqsBean.class);
                                if (weixinReqsBean != null) {
                                    PayReq req = new PayReq();
                                    req.appId = weixinReqsBean.getAppid();
                                    req.partnerId = weixinReqsBean.getPartnerid();
                                    req.prepayId = weixinReqsBean.getPrepayid();
                                    req.nonceStr = weixinReqsBean.getNoncestr();
                                    req.timeStamp = weixinReqsBean.getTimestamp();
                                    req.packageValue = weixinReqsBean.getPackage();
                                    req.sign = weixinReqsBean.getSign();

                                    // The order code is saved in preferences under "orderCode"
                                    // before control leaves for the WeChat app.
                                    PreferencesUtils.putString(getActivity(), "orderCode", mOrderCode);

                                    api.sendReq(req);

                                    deliverWeixinOrderToZhuge(weixinReqsBean);
                                }

                            } else if (paramers.get("payType").equals("@!@8101")) {
                                //支付宝支付
                                AlipayOrderInfoBean alipayOrderInfoBean = (AlipayOrderInfoBean) JsonUtils.getObject(response.getData(), AlipayOrderInfoBean.class);
                                if (alipayOrderInfoBean != null) {
                                    // pay blocks on a background thread and reports through
                                    // mHandler, so this callback returns at once.
                                    pay(alipayOrderInfoBean);
                                    deliverAliOrderToZhuge(alipayOrderInfoBean);

                                }
                            }
                        }
                    }

                    @Override
                    public void onError(NetroidError error) {
                        super.onError(error);
                        // The dialog is dismissed in both onError and onFinish; dismissing a
                        // dialog that is already closed has no effect.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loadingDialog.dismiss();
                    }
                });
                payRequest.setForceUpdate(true);
                NetroidManager.getInstance().addToRequestQueue(payRequest);
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        // Unregistering first stops PayFinishEvent from reaching a fragment that is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        // Removes the hook from the host so a later activity result is not forwarded to this
        // destroyed fragment.
        if (mResultListener != null) {
            ((FrameSecondLevelActivity) getActivity()).setPayFragmentResultListener(null);
            mResultListener = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home goes to the order list; true is returned for every item, so this fragment consumes
        // every menu selection.
        if (item.getItemId() == android.R.id.home) {
            setContentFragment(OrderListFragment.class, "OrderListFragment", null);
        }
        return true;
    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    /**
     * Every request started from this fragment that is still in flight is cancelled, so its
     * listener does not touch views that are gone. The balance request is not among
     * them.
     */
    @Override
    public void onDestroyView() {
        if (mAlipayGetOrderInfoRequest != null) {
            mAlipayGetOrderInfoRequest.cancel();
        }
        if (mAlipayResultBackToServerRequest != null) {
            mAlipayResultBackToServerRequest.cancel();
        }
        if (weixinRequest != null) {
            weixinRequest.cancel();
        }
        if (payRequest != null) {
            payRequest.cancel();
        }

        if (mUnionPayRequest != null) {
            mUnionPayRequest.cancel();
        }

        if (mUnionPayResultRequest != null) {
            mUnionPayResultRequest.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onSupportNavigateUp() {
        return onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the balance and due amount refresh after coming back from login
        // or from a payment app.
        getWallete();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        setTitle(R.string.actionbar_pay);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onBackPressed() {
        setContentFragment(OrderListFragment.class, "OrderListFragment", null);
        return true;
    }


    /**
     * Loads the wallet balance for the logged-in user and updates the balance and due lines; with
     * no stored user it opens LoginActivity instead.
     */
    private void getWallete() {
        UserLoginBean userLoginBean = UserLoginService.getInstance(getActivity()).getUserInfo();
        if (userLoginBean != null) {
            String memberHsid = userLoginBean.getSysName();
            rechargeRequest = new RechargeRequest(memberHsid, new ResponseListener<BaseResponseBean<Balance>>(getActivity()) {
                @Override
                public void onSuccess(BaseResponseBean<Balance> response) {
                    super.onSuccess(response);

                    LogUtils.e("response", response + "");
                    Balance bean = response.getData();
                    // A reply without data counts as a zero balance, so the full needpay shows as
                    // due.
                    if (bean == null) {
                        balance = 0.0;
                    } else {
                        balance = Double.valueOf(bean.getWalletAccount());
                    }

                    tv_balance.setText("(余额:" + Utils.formatDoubleString(balance) + ")");

                    // Example: balance 80 and needpay 50 show 0.00 due; balance 20 shows 30.00.
                    if (balance >= needpay) {
                        tv_needpay.setText("0.00");
                    } else if (balance < needpay) {
                        tv_needpay.setText(Utils.formatDoubleString(needpay - balance));
                    }
                }

                @Override
                public void onError(NetroidError error) {
                    super.onError(error);
                    LogUtils.e("error", error + "");
                    if (error != null) {
                        // This error message clears the stored user, so the next getWallete or
                        // confirm tap finds no user and opens LoginActivity.
                        if ("0000004".equals(error.getMessage())) {
                            UserLoginService.getInstance(getActivity()).setUserInfo(null);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                }
            });
            rechargeRequest.setForceUpdate(true);
            NetroidManager.getInstance().addToRequestQueue(rechargeRequest);
        } else {
            LogUtils.e("没有获取用户");

            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    }


    /**
     * Fetches WeChat pay parameters for the order and sends them through api, which the WeChat row
     * click must already have created.
     */
    private void requestWeixinPay() {
        weixinRequest = new WeixinPayRequest(mOrderCode, new ResponseListener<BaseResponseBean<WeixinReqsBean>>(getActivity()) {
            @Override
            public void onSuccess(BaseResponseBean<WeixinReqsBean> response) {
                WeixinReqsBean data = response.getData();

                if (data != null) {
                    PayReq req = new PayReq();
                    req.appId = data.getAppid();
                    req.partnerId = data.getPartnerid();
                    req.prepayId = data.getPrepayid();
                    req.nonceStr = data.getNoncestr();
                    req.timeStamp = data.getTimestamp();
                    req.packageValue = data.getPackage();
                    req.sign = data.getSign();

                    PreferencesUtils.putString(getActivity(), "orderCode", mOrderCode);

                    api.sendReq(req);

                    deliverWeixinOrderToZhuge(data);
                }


            }
        });
        weixinRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(weixinRequest);
    }

    /**
     * For an order-info reply with data, starts the Alipay SDK with it and records the order
     * fields; an empty reply does nothing apart from closing the dialog in onFinish.
     */
    private void initAlipayGetOrderInfoRequestListener() {
        alipay_responselistener = new ResponseListener<BaseResponseBean<AlipayOrderInfoBean>>(getActivity()) {
            @Override
            public void onSuccess(BaseResponseBean<AlipayOrderInfoBean> response) {//成功响应
                LogUtils.e("response:", response.toString());
                mAlipayGetOrderInfoResponse = response;
                if (mAlipayGetOrderInfoResponse != null) {
                    AlipayOrderInfoBean alipayOrderInfoBean = mAlipayGetOrderInfoResponse.getData();
                    if (alipayOrderInfoBean != null) {
                        PayFragment.this.pay(alipayOrderInfoBean);

                        deliverAliOrderToZhuge(alipayOrderInfoBean);
                    }
                }
            }

            @Override
            public void onError(NetroidError error) {//响应失败
                Log.v(TAG, "error:" + error);
                super.onError(error);
            }

            @Override
            public void onFinish() {
                // onFinish can run when no dialog was ever created, hence the null check.
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
                super.onFinish();

            }

            @Override
            public void onCancel() {
                super.onCancel();
            }
        };
    }

    /**
     * Shows the server's message after an Alipay result is reported. onFinish then goes to the
     * order list whenever the reply had data, whatever its pay status.
     */
    private void initAlipayResultBackToServerRequestListener() {
        alipayresult_responselistener = new ResponseListener<BaseResponseBean<AlipayResult>>(getActivity()) {
            @Override
            public void onSuccess(BaseResponseBean<AlipayResult> response) {//成功响应
                super.onSuccess(response);
                LogUtils.e(TAG, response.getData().toString());
                mAlipayResultBackToServerResponse = response;
                if (mAlipayResultBackToServerResponse != null) {
                    showToast(mAlipayResultBackToServerResponse.getReturnMsg());
                }
            }

            @Override
            public void onError(NetroidError error) {
                super.onError(error);
                // loadingDialog is set by checkOrderFromServer before this request is queued,
                // unless the fragment was detached at that moment.
                loadingDialog.dismiss();
            }

            @Override
            public void onFinish() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (mAlipayResultBackToServerResponse != null) {
                    AlipayResult alipayResult = mAlipayResultBackToServerResponse.getData();
                    if (alipayResult != null) {
                        // The reply can arrive after the fragment has left its activity;
                        // navigating then is skipped.
                        if (getActivity() != null) {
                            String payStatus = alipayResult.getPayStatus();

                            setContentFragment(OrderListFragment.class, "OrderListFragment", null);


                        }
                    }
                }

                super.onFinish();
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }
        };
    }


    /**
     * Takes the trade number from the server reply and opens the UnionPay plugin with it and
     * mMode; the server's message is shown as a toast first.
     */
    private void initUnionpayRequestListener() {
        unionpayresult_responselistener = new ResponseListener<BaseResponseBean<UnionpayReqsBean>>(getActivity()) {
            @Override
            public void onSuccess(BaseResponseBean<UnionpayReqsBean> response) {
                super.onSuccess(response);
                Log.v(TAG, "union pay response :" + response);
                mUnionpayGetOrderInfoResponse = response;
                if (mUnionpayGetOrderInfoResponse != null) {
                    showToast(mUnionpayGetOrderInfoResponse.getReturnMsg());
                }

                if (mUnionpayGetOrderInfoResponse != null) {
                    UnionpayReqsBean unionpayOrderInfoBean = mUnionpayGetOrderInfoResponse.getData();
                    if (unionpayOrderInfoBean != null) {
                        mTn = unionpayOrderInfoBean.getTn();
                        Log.v(TAG, "union pay response TN :" + response);

                    }
                    // Because mTn is a field, a reply without data still starts the plugin if an
                    // earlier reply set a trade number.
                    if (mTn != null) {
                        Log.v(TAG, "union pay start");
                        UPPayAssistEx.startPayByJAR(getActivity(), PayActivity.class, null, null,
                                mTn, mMode);
                    }
                }
            }

            @Override
            public void onError(NetroidError error) {
                super.onError(error);
            }

            @Override
            public void onFinish() {
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
                super.onFinish();

            }

            @Override
            public void onCancel() {
                super.onCancel();
            }
        };
    }

    /**
     * Shows the server's message for the reported UnionPay outcome, then moves to the order list,
     * with position in the bundle, only for the two listed status values; for any other status the
     * user stays on this screen.
     */
    private void initUnionpayReslutToServerRequestListener() {
        unionpayresulttoserver_responselistener = new ResponseListener<BaseResponseBean<UnionpayResult>>(getActivity()) {
            @Override
            public void onSuccess(BaseResponseBean<UnionpayResult> response) {
                super.onSuccess(response);
                Log.v(TAG, "union pay result to server response :" + response);
                mUnionpayResultToServerResponse = response;
                if (mUnionpayResultToServerResponse != null) {
                    showToast(mUnionpayResultToServerResponse.getReturnMsg());
                }
            }

            @Override
            public void onError(NetroidError error) {
                super.onError(error);
            }

            @Override
            public void onFinish() {
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }

                if (mUnionpayResultToServerResponse != null) {
                    UnionpayResult unionpayResult = mUnionpayResultToServerResponse.getData();
                    if (unionpayResult != null) {
                        String payStatus = unionpayResult.getUnionpayStatus();

                        // Compared without case, so the server may send these values in either
                        // case.
                        if (payStatus != null && (payStatus.equalsIgnoreCase("@!@7903") || payStatus.equalsIgnoreCase("@!@7904"))) {
                            Bundle bundle = new Bundle();
                            bundle.putString("position", position);
                            setContentFragment(OrderListFragment.class, "OrderListFragment", bundle);
                        }
                    }
                }

                super.onFinish();
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }
        };
    }

    /**
     * Bridges the host activity's onActivityResult to the UnionPay outcome check; a null Intent or
     * another request code is ignored.
     */
    private void initResultListener() {
        mResultListener = new PayFragmentResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (null != data && UNIONPAY_REQUEST_CODE == requestCode) { // 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
                    String resultStatus = data.getExtras().getString("pay_result");
                    LogUtils.e(TAG, "PayFragment onActivityResult union pay requestCode :" + requestCode + " resultCode :" + resultCode + " resultStatus :" + resultStatus);
                    // Lower-casing with Locale.ENGLISH keeps the value stable on any device
                    // locale; a Turkish locale, for example, would otherwise turn "FAIL" into a
                    // dotless-i string.
                    checkOrderFromServerUnionpay(resultStatus.toLowerCase(Locale.ENGLISH));
                }

            }
        };
    }

    /**
     * Each request helper stores the new request in its field, so onDestroyView cancels the latest
     * one, and wires in the shared listener built in onCreate.
     */
    private void requestAlipayGetOrderInfo(String out_trade_no) {
        mAlipayGetOrderInfoRequest = new AlipayGetOrderInfoRequest(out_trade_no, alipay_responselistener);
        mAlipayGetOrderInfoRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(mAlipayGetOrderInfoRequest);
    }

    private void requestAlipayResultBackToServer(String resultInfo, String resultStatus, String out_trade_no) {
        mAlipayResultBackToServerRequest = new AlipayResultBackToServerRequest(resultInfo, resultStatus, out_trade_no, alipayresult_responselistener);
        mAlipayResultBackToServerRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(mAlipayResultBackToServerRequest);
    }

    private void requestUnionpayRequest(String out_trade_no) {
        mUnionPayRequest = new UnionpayRequest(out_trade_no, unionpayresult_responselistener);
        mUnionPayRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(mUnionPayRequest);
    }

    private void requestUnionpayToServerRequest(String out_trade_no, String result) {
        mUnionPayResultRequest = new UnionPayResultRequest(out_trade_no, result, unionpayresulttoserver_responselistener);
        mUnionPayResultRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(mUnionPayResultRequest);
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment; SDK threads post here to get back onto that thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    Log.v(TAG, "alipay resultInfo:" + resultInfo);

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    // 根据服务器回调处理返回支付结果

                    ResultChecker resultChecker = new ResultChecker(resultInfo);
                    // A failed signature check (1) is only logged; the server check below still
                    // runs for every outcome, including cancel and failure.
                    int retVal = resultChecker.checkSign();
                    Log.v(TAG, "alipay retVal:" + retVal);

                    // 1 表示验签失败
                    if (retVal == 1) {
                        LogUtils.e("支付宝", "验签失败，您的订单信息已被非法篡改。");
                    } else {
                        if (TextUtils.equals(resultStatus, "9000")) {
                            LogUtils.e("支付宝", "支付成功");
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            LogUtils.e("支付宝", "支付结果确认中");
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            LogUtils.e("支付宝", "支付失败。交易状态码：" + resultStatus);
                        }
                    }

                    // The outcome shown to the user comes from the server's reply, not from
                    // resultStatus alone.
                    checkOrderFromServer(resultInfo, resultStatus);


                    break;
                }
                case SDK_CHECK_FLAG: {
                    // Shows the Boolean account-check result that check() posts.
                    Toast.makeText(getActivity(), "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Builds the Alipay payInfo string from the server's order data and its signature, then runs
     * the blocking PayTask.pay on a new thread and posts the raw result to mHandler as
     * SDK_PAY_FLAG.
     */
    public void pay(final AlipayOrderInfoBean alipayOrderInfoBean) {

        final String orderInfo = getOrderInfo(alipayOrderInfoBean);

        String sign = alipayOrderInfoBean.getSign();

        Log.v(TAG, "server sign:" + sign);

        try {
            // Example: a signature "a+b=" becomes "a%2Bb%3D". If the encoding exception were
            // thrown, the raw signature would be used unchanged.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // Gives orderInfo&sign="<encoded sign>"&sign_type="RSA"; orderInfo ends without an
        // ampersand, so this one supplies it.
        final String payInfo = orderInfo + "&sign=" + "\"" + sign + "\"&" + getSignType();
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(getActivity());
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void checkOrderFromServer(final String resultInfo, final String resultStatus) {
        if (getActivity() != null) {
            // The dialog is skipped when the fragment is detached, but the delayed server report
            // is still posted.
            loadingDialog = FrameUtils.createLoadingDialog(getActivity(), "正在与服务器\n确认支付结果…");
            loadingDialog.show();
        }

        Runnable checkOrderRunnable = new Runnable() {
            @Override
            public void run() {
                requestAlipayResultBackToServer(resultInfo, resultStatus, mOrderCode);
            }
        };
        // The server report is sent 3000 ms later, through the same handler, on the handler's
        // thread.
        mHandler.postDelayed(checkOrderRunnable, 3000);
    }

    private void checkOrderFromServerUnionpay(final String resultStatus) {
        // Unlike the Alipay variant, this one has no attachment check; it runs from the host's
        // onActivityResult while the fragment is still hooked in.
        loadingDialog = FrameUtils.createLoadingDialog(getActivity(), "正在与服务器确认\n支付结果…");
        loadingDialog.show();

        Runnable checkOrderRunnable = new Runnable() {
            @Override
            public void run() {
                requestUnionpayToServerRequest(mOrderCode, resultStatus);
            }
        };
        mHandler.postDelayed(checkOrderRunnable, 3000);
    }

    /**
     * 需要验证是否已安装支付宝钱包
     */
    public void check() {
        // Runs the SDK's account check off the main thread and posts the Boolean as
        // SDK_CHECK_FLAG, which mHandler shows as a toast.
        Runnable checkRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask payTask = new PayTask(getActivity());
                // 调用查询接口，获取查询结果
                boolean isExist = payTask.checkAccountIfExist();

                Message msg = new Message();
                msg.what = SDK_CHECK_FLAG;
                msg.obj = isExist;
                mHandler.sendMessage(msg);
            }
        };

        Thread checkThread = new Thread(checkRunnable);
        checkThread.start();
    }

    /**
     * 获取SDK版本号
     */
    public void getSDKVersion() {
        // Runs on the calling thread and shows the SDK's version string as a toast.
        PayTask payTask = new PayTask(getActivity());
        String version = payTask.getVersion();
        Toast.makeText(getActivity(), version, Toast.LENGTH_SHORT).show();
    }

    /**
     * 订单信息
     */
    public String getOrderInfo(AlipayOrderInfoBean alipayOrderInfoBean) {
        // Joins key="value" pairs with ampersands, with no ampersand after the last one; values
        // from the bean go in as they are, and only the signature is URL-encoded later in pay.
        String out_trade_no = alipayOrderInfoBean.getOut_trade_no();
        String subject = alipayOrderInfoBean.getSubject();
        String body = alipayOrderInfoBean.getBody();
        String total_fee = alipayOrderInfoBean.getTotal_fee();
        String notify_url = alipayOrderInfoBean.getNotify_url();

        String it_b_pay = alipayOrderInfoBean.getIt_b_pay();


        // 合作者身份ID
        StringBuilder orderInfoStr = new StringBuilder();
        orderInfoStr.append("partner=").append("\"").append("YOUR_ALIPAY_PARTNER_ID").append("\"&");
        // 收款支付宝账号
        orderInfoStr.append("seller_id=").append("\"").append("seller@shop.example").append("\"&");
        // 商户网站唯一订单号
        orderInfoStr.append("out_trade_no=").append("\"").append(out_trade_no).append("\"&");
        // 商品名称
        orderInfoStr.append("subject=").append("\"").append(subject).append("\"&");
        // 商品详情
        orderInfoStr.append("body=").append("\"").append(body).append("\"&");
        // 商品金额
        orderInfoStr.append("total_fee=").append("\"").append(total_fee).append("\"&");
        // 服务器异步通知页面路径
        orderInfoStr.append("notify_url=").append("\"").append(notify_url).append("\"&");
        // 服务接口名称， 固定值
        orderInfoStr.append("service=").append("\"").append("mobile.securitypay.pay").append("\"&");
        // 支付类型， 固定值
        orderInfoStr.append("payment_type=").append("\"1\"&");
        // 参数编码， 固定值
        orderInfoStr.append("_input_charset=").append("\"").append("utf-8").append("\"&");
        // 设置未付款交易的超时时间
        orderInfoStr.append("it_b_pay=").append("\"").append(it_b_pay).append("\"");
        return orderInfoStr.toString();
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content 待签名订单信息
     */
    public String sign(String content) {
        return SignUtils.sign(content, "");
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    public String getSignType() {
        // Appended as-is by pay after the signature field.
        return "sign_type=\"RSA\"";
    }


    /**
     * Copies the Alipay order's fields into a local JSONObject under Chinese keys; a JSONException
     * is printed and the keys after it are left out.
     */
    private void deliverAliOrderToZhuge(AlipayOrderInfoBean alipayOrderInfoBean) {
        JSONObject eventObject = new JSONObject();
        try {
            eventObject.put("订单编号", alipayOrderInfoBean.getOrderCode());
            eventObject.put("支付宝订单号", alipayOrderInfoBean.getOut_trade_no());
            eventObject.put("商品名称", alipayOrderInfoBean.getSubject());
            eventObject.put("商品详情", alipayOrderInfoBean.getBody());
            eventObject.put("实付金额", alipayOrderInfoBean.getTotal_fee());
            eventObject.put("未支付超时时间", alipayOrderInfoBean.getIt_b_pay());
            eventObject.put("订单超时秒数", alipayOrderInfoBean.getSec());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void deliverWeixinOrderToZhuge(WeixinReqsBean data) {
        JSONObject eventObject = new JSONObject();
        try {
            eventObject.put("订单编号", mOrderCode);
            eventObject.put("微信订单号", data.getPrepayid());
            // Uses mAccount, the order total from the arguments, not the amount left after the
            // wallet.
            eventObject.put("实付金额", mAccount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Implemented in initResultListener and installed on FrameSecondLevelActivity, which calls it
     * from its own onActivityResult.
     */
    public interface PayFragmentResultListener {
        public void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
