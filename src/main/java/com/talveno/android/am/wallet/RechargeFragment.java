/*
 * Drives one wallet recharge: it shows the chosen package's amount and bonus, lets the user pick
 * WeChat or Alipay, asks the server for an order, and hands that order to the matching payment
 * SDK. The choice and request fields live in the shared map paramers, and the click handlers read
 * the response-listener fields only when tapped, which works because initViews creates those
 * listeners after initData installs the handlers. On the Alipay path, the SDK call runs on a
 * worker thread and the result returns through mHandler. Three seconds later the result is sent
 * back to the server, and its reply decides the next screen. WeChat completion arrives instead as
 * a PayFinishEvent on the EventBus.
 */
package com.talveno.android.am.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.utils.PreferencesUtils;
import com.talveno.android.am.core.utils.StringUtils;
import com.talveno.android.am.frame.utils.FrameUtils;
import com.talveno.android.am.frame.utils.ResponseListener;
import com.talveno.android.am.loginpage.LogonActivity;
import com.talveno.android.am.loginpage.bean.UserLoginBean;
import com.talveno.android.am.loginpage.login.LoginActivity;
import com.talveno.android.am.loginpage.service.UserLoginService;
import com.talveno.android.am.pay.alipay.bean.AlipayOrderInfoBean;
import com.talveno.android.am.pay.alipay.bean.AlipayResult;
import com.talveno.android.am.pay.alipay.utils.PayResult;
import com.talveno.android.am.pay.alipay.utils.ResultChecker;
import com.talveno.android.am.pay.alipay.utils.SignUtils;
import com.talveno.android.am.wallet.Utils.MyPreferenceManager;
import com.talveno.android.am.wallet.Utils.Utils;
import com.talveno.android.am.wallet.bean.RechargeList;
import com.talveno.android.am.wallet.bean.RechargeOrderWeixinPayBean;
import com.talveno.android.am.wallet.request.RechagreAlipayResultBackToServerRequest;
import com.talveno.android.am.wallet.request.RechargeGetOrderAlipayRequest;
import com.talveno.android.am.wallet.request.RechargeGetOrderWeixinRequest;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import com.talveno.android.am.wxapi.event.PayFinishEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 充值
 */
public class RechargeFragment extends BaseFragment {

	public static final String TAG = RechargeFragment.class.getSimpleName();
	/**
	 * Alipay out_trade_no from the latest successful order response; it is passed to the server
	 * check once the SDK reports back.
	 */
	private String mOrderCode;

	private TextView tv_show_sum;//显示金额数量
	private TextView tv_show_rebate;//显示赠送数量
	private ImageView iv_zfb;//zfb复选框
	private ImageView iv_wx;//wx复选框
	private RelativeLayout fragment_pay_zhifubao_linear;//zfb布局
	private RelativeLayout fragment_pay_weixin_linear;//wx布局
	private Button btn_recharge_sure;

	/**
	 * Keys used: memberHsid, version and rechargeruleHsid, set once after login, plus payType,
	 * where "1" is WeChat and "2" is Alipay, overwritten on each method tap; an absent payType
	 * blocks the recharge button.
	 */
	private HashMap<String, String> paramers = new HashMap<String,String>();//上传后台的参数
	private RechargeGetOrderWeixinRequest rechargeGetOrderWeixinRequest;//请求网络去服务器获取微信订单

	private ResponseListener<BaseResponseBean<AlipayOrderInfoBean>> responseZfbListener;
	private RechargeList rechargeList; //传递过来的实体
	
	private Dialog loadingDialog ; //加载等待框
	private MyPreferenceManager myPreference;

	/**
	 * The what codes mHandler switches on; only SDK_PAY_FLAG is sent by the shown code.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	
	public static final int UNIONPAY_REQUEST_CODE = 10;
	
	//--------------------------------微信支付
	private ResponseListener<BaseResponseBean<RechargeOrderWeixinPayBean>> responseWeixinListener;
	private IWXAPI api;
	private RechargeGetOrderAlipayRequest rechargeGetOrderAlipayRequest;
	private ResponseListener<BaseResponseBean<AlipayResult>> alipayresult_responselistener;
	private RechagreAlipayResultBackToServerRequest mAlipayResultBackToServerRequest;
	private BaseResponseBean<AlipayResult> mAlipayResultBackToServerResponse;


	/**
	 * Built without a Looper, so it runs on the thread that created the fragment; this lets the
	 * Alipay worker thread hand its result back for UI work such as toasts and dialogs.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// msg.obj is the raw string returned by PayTask.pay on the worker thread.
				PayResult payResult = new PayResult((String) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				LogUtils.e("alipay resultInfo", resultInfo);
				String resultStatus = payResult.getResultStatus();
				
				// 校验返回的签名和结果
				ResultChecker resultChecker = new ResultChecker(resultInfo);
				// A return of 1 is treated as a failed signature; it is only logged, with no
				// toast.
				int retVal = resultChecker.checkSign();
				LogUtils.e("alipay retVal", "" + retVal);
				// 验签失败
				if (retVal == 1) {
					Log.e("验签失败，您的订单信息已被非法篡改。");
				} else {
					// Per the toasts, 9000 reports success, 8000 reports that the result is still
					// being confirmed, and any other status reports failure with the code.
					if (TextUtils.equals(resultStatus, "9000")) {
						showToast("支付成功");
					} // 判断resultStatus 为非“9000”则代表可能支付失败
					else if (TextUtils.equals(resultStatus, "8000")) {
						showToast("支付结果确认中");
					} else {
						showToast("支付失败。交易状态码：" + resultStatus);
					}
				}
				
				// Runs whatever the signature check and status were, so the server always gets the
				// final word.
				checkOrderFromServer(resultInfo, resultStatus, mOrderCode);
			}
				break;
			// Only shows a toast with msg.obj.
			case SDK_CHECK_FLAG: {
				Toast.makeText(getActivity(), "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
			}
				break;
			default:
				break;
			}
		};
	};
	
	
	/**
	 * 延迟向服务器确认支付结果
	 */
	private void checkOrderFromServer(final String resultInfo,final String resultStatus,final String mOrderCode) {
		// Without an attached activity no dialog is made, but the delayed server check is still
		// posted.
		if(getActivity() != null){
			loadingDialog = FrameUtils.createLoadingDialog(getActivity(),
					"正在与服务器确认\n支付结果…");
			loadingDialog.show();
		}
		Runnable checkOrderRunnable = new Runnable(){

			@Override
			public void run() {
				requestAlipayResultBackToServer(resultInfo,resultStatus,mOrderCode);
			}
			
		};
		// The 3000 ms delay runs on mHandler, so the request starts on the handler's thread after
		// the SDK result was shown.
		mHandler.postDelayed(checkOrderRunnable, 3000);
	}
	
	
	/**
	 * payType is read from paramers when the request is built, so it reflects the method selected
	 * at that moment; alipayresult_responselistener must already exist, as initViews creates it.
	 */
	private void requestAlipayResultBackToServer(String result, String resultStatus,
			String mOrderCode) {
		// 查询指定订单状态
		mAlipayResultBackToServerRequest = new RechagreAlipayResultBackToServerRequest(
				result, resultStatus, mOrderCode, paramers.get("payType"),
				alipayresult_responselistener);
		mAlipayResultBackToServerRequest.setForceUpdate(true);
		NetroidManager.getInstance().addToRequestQueue(mAlipayResultBackToServerRequest);
	}
	

	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	public void pay(AlipayOrderInfoBean alipayOrderInfoBean) {
		// Uses the sign the server returned rather than signing locally.
		String orderInfo = getOrderInfo(alipayOrderInfoBean);
		/**
		 * 使用服务器返回的签名
		 */
		String sign = alipayOrderInfoBean.getSign();
		LogUtils.e("server sign:", sign);
		// Only the sign is URL-encoded; if encoding throws, the raw sign is kept and payment still
		// proceeds.
		try {
			//仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Completes the string from getOrderInfo, for example
		// ...&it_b_pay="30m"&sign="<encoded>"&sign_type="RSA".
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();

		// PayTask.pay blocks until the Alipay flow ends, so it must not run on the main thread;
		// its result goes back as an SDK_PAY_FLAG message.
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
		// A fresh thread per tap; nothing stops two payments running at once if the button is
		// tapped twice.
		payThread.start();
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public String getOrderInfo(AlipayOrderInfoBean alipayOrderInfoBean) {
		// Any null field is appended by StringBuilder as the text "null".
		String out_trade_no = alipayOrderInfoBean.getOut_trade_no();
		String subject = alipayOrderInfoBean.getSubject();
		String body = alipayOrderInfoBean.getBody();
		String total_fee = alipayOrderInfoBean.getTotal_fee();
		String notify_url = alipayOrderInfoBean.getNotify_url();
		String it_b_pay = alipayOrderInfoBean.getIt_b_pay();
		
		// Each pair is written as key="value" joined by &; the last pair, it_b_pay, has no
		// trailing &, because pay adds the sign pairs after it.
		StringBuilder orderInfoStr = new StringBuilder();
		// 签约合作者身份ID
		orderInfoStr.append("partner=\"").append("YOUR_ALIPAY_PARTNER_ID").append("\"&");
		// 卖家
		orderInfoStr.append("seller_id=\"").append("seller@merchant.example").append("\"&");
		// 商户网站唯一订单号
		orderInfoStr.append("out_trade_no=\"").append(out_trade_no).append("\"&");
		// 商品名称
		orderInfoStr.append("subject=\"").append(subject).append("\"&");
		// 商品详情
		orderInfoStr.append("body=\"").append(body).append("\"&");
		// 商品金额
		orderInfoStr.append("total_fee=\"").append(total_fee).append("\"&");
		// 服务器异步通知页面路径
		orderInfoStr.append("notify_url=\"").append(notify_url).append("\"&");
		// 服务接口名称， 固定值
		orderInfoStr.append("service=\"").append("mobile.securitypay.pay").append("\"&");
		// 支付类型， 固定值
		orderInfoStr.append("payment_type=\"1\"&");
		// 参数编码， 固定值
		orderInfoStr.append("_input_charset=\"").append("utf-8").append("\"&");
		// 未付款交易的超时时间
		orderInfoStr.append("it_b_pay=\"").append(it_b_pay).append("\"");
		// For example out_trade_no "A1" and total_fee "0.01" give
		// ...&out_trade_no="A1"&subject="..."&body="..."&total_fee="0.01"&....
		return orderInfoStr.toString();
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// Delegates to SignUtils.sign with the given content.
		return SignUtils.sign(content, "");
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		// Kept as a ready key="value" pair, so pay can append it directly.
		return "sign_type=\"RSA\"";
	}

	// -----------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so PayFinishEvent reaches the fragment
		// for its whole life, even while the view is gone.
		EventBus.getDefault().register(this);
	}

	/** A WeChat recharge the server confirmed (WXPayEntryActivity): back to the wallet. */
	public void onEventMainThread(PayFinishEvent event) {
		// Events of any other type are ignored.
		if ("recharge".equals(event.getType())) {
			setContentFragment(WalletFragment.class, WalletFragment.TAG, null);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container there is no view; onViewCreated then does not run, so the views and
		// click handlers are never set up.
		return container == null ? null : inflater.inflate(
				R.layout.fragment_recharge, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// findViews must run first, because initData attaches listeners to the views it finds.
		findViews(view);
		initData(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

		//第一个界面传递过来的数据
		rechargeList = (RechargeList) getArguments().getParcelable("rechargeList");
		// getArguments must carry a RechargeList under "rechargeList"; without arguments the call
		// above throws.
		myPreference = MyPreferenceManager.getInstance(getActivity());
		
		//获取用户个人信息
		UserLoginService userService = UserLoginService.getInstance(getActivity());
		// A null user means not logged in: no click handlers are attached and the login screen is
		// opened instead.
		UserLoginBean userLoginBean= userService.getUserInfo();
		if (userLoginBean != null) {//说明登录了
			
			paramers.put("memberHsid",userLoginBean.getSysName());
			paramers.put("version","2.2.0");
			// The recharge rule id is appended to an empty string, so a numeric id is sent as
			// text.
			paramers.put("rechargeruleHsid",rechargeList.getHsid()+"");
			
			//微信支付按钮的监听事件
			fragment_pay_weixin_linear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Selecting a method only records payType and swaps the checkbox images; no
					// request starts until the confirm button.
					paramers.put("payType", "1");
					iv_zfb.setBackgroundResource(R.drawable.shopping_cart_checkbox_normal);
					iv_wx.setBackgroundResource(R.drawable.shopping_cart_checkbox_select);
				}
			});

			//支付宝支付按钮的监听事件
			fragment_pay_zhifubao_linear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					paramers.put("payType", "2");
					iv_zfb.setBackgroundResource(R.drawable.shopping_cart_checkbox_select);
					iv_wx.setBackgroundResource(R.drawable.shopping_cart_checkbox_normal);
				}
			});
			
			//确定充值按钮
			btn_recharge_sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// paramers.get is read again for each branch; a payType other than "1" or "2"
					// does nothing.
					if(StringUtils.isEmpty(paramers.get("payType"))){//什么都没有选，提示选择一种支付方式
						showToast("请选择一种支付方式");
					}else if(paramers.get("payType").equals("2")){//支付宝支付
						// loadingDialog is a single shared field, so each new dialog replaces the
						// reference that the listeners later cancel.
						loadingDialog = FrameUtils.createLoadingDialog(getActivity(),
								"正在处理");
						loadingDialog.show();
						rechargeGetOrderAlipayRequest = new RechargeGetOrderAlipayRequest(paramers,responseZfbListener);
						rechargeGetOrderAlipayRequest.setForceUpdate(true);
						NetroidManager.getInstance().addToRequestQueue(rechargeGetOrderAlipayRequest);
					}else if(paramers.get("payType").equals("1")){//微信支付
						//显示加载等待框
						loadingDialog = FrameUtils.createLoadingDialog(getActivity(),
								"正在处理");
						loadingDialog.show();
						//第一步：注册微信APP_ID
						api = WXAPIFactory.createWXAPI(getActivity(), LogonActivity.APP_ID);
						// The API object is created and registered on every WeChat tap, before the
						// order request, because the WeChat listener's onSuccess calls
						// api.sendReq.
						api.registerApp(LogonActivity.APP_ID);
						// Stores a return marker that code outside this fragment can read after
						// WeChat returns.
						myPreference.writeString("backType", "rechagre");//存储支付返回标识
						//请求网络去服务器获取订单信息
						rechargeGetOrderWeixinRequest = new RechargeGetOrderWeixinRequest(paramers,responseWeixinListener);
						// setForceUpdate(true) is used on all three requests in this fragment.
						rechargeGetOrderWeixinRequest.setForceUpdate(true);
						NetroidManager.getInstance().addToRequestQueue(rechargeGetOrderWeixinRequest);
					}
				}
			});
			
			
		}else{//说明没有登录
			// The fragment stays on screen without handlers while the login activity opens.
			LogUtils.e("没有获取到用户");
			Intent intent = new Intent();
			intent.setClass(getActivity(), LoginActivity.class);
			startActivity(intent);
		}

	}

	@Override
	protected void findViews(View view) {
		tv_show_sum = (TextView) view.findViewById(R.id.tv_show_sum);
		tv_show_rebate = (TextView) view.findViewById(R.id.tv_show_rebate);
		fragment_pay_zhifubao_linear = (RelativeLayout) view.findViewById(R.id.fragment_pay_zhifubao_linear);
		fragment_pay_weixin_linear = (RelativeLayout) view.findViewById(R.id.fragment_pay_weixin_linear);
		iv_wx = (ImageView) view.findViewById(R.id.iv_wx);
		iv_zfb = (ImageView) view.findViewById(R.id.iv_zfb);
		btn_recharge_sure = (Button) view.findViewById(R.id.btn_recharge_sure);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		
		// getAmount is parsed with Double.valueOf, so a non-numeric amount throws here.
		tv_show_sum.setText("¥"+Utils.formatDoubleString(Double.valueOf(rechargeList.getAmount())));//显示金额
		tv_show_rebate.setText("赠送"+ rechargeList.getRebate() +"元");//显示赠送
		
		//请求服务器获得支付宝订单后调起客户端支付的监听
		responseZfbListener = new ResponseListener<BaseResponseBean<AlipayOrderInfoBean>>(getActivity()) {
			@Override
			public void onSuccess(BaseResponseBean<AlipayOrderInfoBean> response) {
				super.onSuccess(response);
				
				AlipayOrderInfoBean alipayOrderInfoBean = response.getData();
				if (alipayOrderInfoBean != null) {
					// mOrderCode is updated before pay so the later server check uses this order.
					mOrderCode = alipayOrderInfoBean.getOut_trade_no();
					LogUtils.e("mOrderCode", mOrderCode);
					pay(alipayOrderInfoBean);
					deliverAliOrderToZhuge(alipayOrderInfoBean);
				}
			}
			@Override
			public void onError(NetroidError error) {
				super.onError(error);
			}
			@Override
			public void onFinish() {
				// Runs after success or error, so the dialog closes either way.
				if(loadingDialog!=null)
				{
					loadingDialog.cancel();
				}
				super.onFinish();
			}
		};
		
		//请求服务器获得微信订单后调起客户端支付的监听
		
		responseWeixinListener = new ResponseListener<BaseResponseBean<RechargeOrderWeixinPayBean>>(getActivity()) {

			@Override
			public void onSuccess(
					BaseResponseBean<RechargeOrderWeixinPayBean> response) {
				super.onSuccess(response);
				
				RechargeOrderWeixinPayBean rechargeOrderWeixinPayBean = response.getData();
				if(rechargeOrderWeixinPayBean != null){
					LogUtils.e("RechargeOrderWeixinPayBean",rechargeOrderWeixinPayBean.toString());
					// Every PayReq field comes from the server response; the client adds nothing
					// of its own.
					PayReq req = new PayReq();
					req.appId = rechargeOrderWeixinPayBean.getAppid();
					req.partnerId = rechargeOrderWeixinPayBean.getPartnerid();
					req.prepayId = rechargeOrderWeixinPayBean.getPrepayid();
					req.nonceStr = rechargeOrderWeixinPayBean.getNoncestr();
					req.timeStamp = rechargeOrderWeixinPayBean.getTimestamp();
					req.packageValue = rechargeOrderWeixinPayBean.getPackageValue();
					req.sign = rechargeOrderWeixinPayBean.getSign();
					// The order code is saved to preferences because the WeChat result comes back
					// outside this fragment.
					PreferencesUtils.putString(getActivity(), "orderCode", rechargeOrderWeixinPayBean.getOrderCode());
					// Opens the WeChat client; completion is reported through PayFinishEvent, not
					// this listener.
					api.sendReq(req);
					deliverWeixinOrderToZhuge(rechargeOrderWeixinPayBean);
				}
			}

			@Override
			public void onFinish() {
				if(loadingDialog!=null)
				{
					loadingDialog.cancel();
				}
				super.onFinish();
			}

			@Override
			public void onError(NetroidError error) {
				super.onError(error);
			}
		};
		
		
		// Handles the server's answer to the delayed Alipay check: onSuccess stores the response
		// and toasts its message, and onFinish uses the stored response to pick the next screen.
		alipayresult_responselistener = new ResponseListener<BaseResponseBean<AlipayResult>>(
				getActivity()) {

			@Override
			public void onSuccess(BaseResponseBean<AlipayResult> response) {
				super.onSuccess(response);
				LogUtils.e("response:" + response);
				// Kept in a field because onFinish, not onSuccess, does the navigation.
				mAlipayResultBackToServerResponse = response;
				if (mAlipayResultBackToServerResponse != null) {
					showToast(mAlipayResultBackToServerResponse.getReturnMsg());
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

				// One payStatus value opens WalletFragment and another opens a new
				// RechargeFragment with null arguments; a null or other value leaves the current
				// screen.
				if (mAlipayResultBackToServerResponse != null) {
					AlipayResult alipayResult = mAlipayResultBackToServerResponse.getData();
					if (alipayResult != null) {
						String payStatus = alipayResult.getPayStatus();
						if (payStatus != null && payStatus.equalsIgnoreCase("@!@7903")) {
							setContentFragment(WalletFragment.class, WalletFragment.TAG, null);
						} else if(payStatus != null && payStatus.equalsIgnoreCase("@!@7904")){
							setContentFragment(RechargeFragment.class, RechargeFragment.TAG, null);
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

	@Override
	public void onDestroy() {
		// Pairs with the register call in onCreate.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Each request is cancelled only if it was created, since each is built only on its own
		// payment path.
		if( rechargeGetOrderWeixinRequest!=null){
			rechargeGetOrderWeixinRequest.cancel();
		}
		if (mAlipayResultBackToServerRequest != null) {
			mAlipayResultBackToServerRequest.cancel();
		}
		if (rechargeGetOrderAlipayRequest != null) {
			rechargeGetOrderAlipayRequest.cancel();
		}
		super.onDestroyView();
	}

	@Override
	public FragmentInfo getNavigtionUpToFragment() {
		// No up-navigation target is given for this fragment.
		return null;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		setTitle(R.string.actionbar_recharge);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	/**
	 * 构建支付宝订单统计事件
	 * 
	 * @param data
	 */
	private void deliverAliOrderToZhuge(AlipayOrderInfoBean data) {
		// The JSON event is only assembled here; a JSONException is printed and the partial object
		// dropped.
		JSONObject eventObject = new JSONObject();
		try {
			// 统计分析
			eventObject.put("订单编号", data.getOrderCode());
			eventObject.put("支付宝订单号", data.getOut_trade_no());
			eventObject.put("商品名称", data.getSubject());
			eventObject.put("商品详情", data.getBody());
			eventObject.put("实付金额", data.getTotal_fee());
			eventObject.put("未支付超时时间", data.getIt_b_pay());
			eventObject.put("订单超时秒数", data.getSec());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 构建微信订单统计事件
	 * 
	 * @param data
	 */
	private void deliverWeixinOrderToZhuge(RechargeOrderWeixinPayBean data) {
		// The paid amount comes from the RechargeList argument, not from the WeChat response.
		JSONObject eventObject = new JSONObject();
		try {
			// 统计分析
			eventObject.put("订单编号", data.getOrderCode());
			eventObject.put("微信订单号", data.getPrepayid());
			eventObject.put("实付金额", rechargeList.getAmount());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
