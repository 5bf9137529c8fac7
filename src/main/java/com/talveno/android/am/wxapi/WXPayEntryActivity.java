/*
 * Receives the WeChat payment result and confirms it with the app server before closing. The
 * window is made fully transparent, so only the loading dialog shows. onResp reads the stored
 * backType to choose between an order payment and a wallet recharge. It then sends the stored
 * orderCode and the WeChat error code to the matching server request. When the server reports the
 * expected pay status, the activity finishes and posts a PayFinishEvent typed pay or recharge on
 * the default EventBus. Otherwise the server's message appears as a toast and the activity
 * finishes.
 */
package com.talveno.android.am.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.utils.PreferencesUtils;
import com.talveno.android.am.frame.utils.FrameUtils;
import com.talveno.android.am.frame.utils.ResponseListener;
import com.talveno.android.am.loginpage.LogonActivity;
import com.talveno.android.am.pay.weixin.bean.WeixinResultBean;
import com.talveno.android.am.pay.wenxin.request.WeixinPayResultRequest;
import com.talveno.android.am.wallet.Utils.MyPreferenceManager;
import com.talveno.android.am.wallet.request.RechargeWeixinPayResultRequest;
import com.talveno.android.am.wxapi.event.PayFinishEvent;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "WXPayEntryActivity";
	
    private IWXAPI api;
    private RechargeWeixinPayResultRequest rechargeWeixinPayResultRequest;                             
    private WeixinPayResultRequest weixinPayRequest;
    private MyPreferenceManager preferenceManager;
    private Dialog loadingDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before any content is set, and this activity never sets
		// content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		Window window = this.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// Assignment replaces any existing window flags with just keep-screen-on, rather than
		// adding it to them.
		wl.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		wl.alpha = 0.00f;// 最后这个参数是设置透明度
		window.setAttributes(wl);
		preferenceManager = MyPreferenceManager.getInstance(this);
		
    	api = WXAPIFactory.createWXAPI(this, LogonActivity.APP_ID);
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
       
        // setIntent keeps getIntent current for a reused instance, and handleIntent delivers the
        // new result to onResp just as onCreate does for the first.
        setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtils.e("微信", "onResp.errCode" + resp.errCode);
		// 5: pay response type
    	if (resp.getType() == 5) {
			showLoadingDialog("返回商户中");
			// The branches match "pay" and "rechagre" exactly. An absent backType reads as "" and
			// only logs. errCode is passed as text, so -2 becomes "-2".
			String backType = preferenceManager.readString("backType", "");
			if(backType.equals("pay")){
				LogUtils.e("微信支付");
				requestWeixinPay(resp.errCode+"");
			}else if(backType.equals("rechagre")){
				LogUtils.e("微信充值");
				requestWeixinRecharge(resp.errCode+"");
			}else{
				LogUtils.e("WXPayEntryActivity", "无法判断返回类型");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a payment confirmation still in the queue and closes any dialog that is still
		// showing.
		if(weixinPayRequest != null){
            weixinPayRequest.cancel();
        }
		dismissLoadingDialog();
	}

	/**
	 * 微信支付
	 * @param errorCode
	 */
    private void requestWeixinPay(String errorCode) {
    	// orderCode is read through PreferencesUtils, while backType came from
    	// MyPreferenceManager.
    	String orderCode = PreferencesUtils.getString(this, "orderCode");
        weixinPayRequest = new WeixinPayResultRequest(orderCode, errorCode, new ResponseListener<BaseResponseBean<WeixinResultBean>>(this) {

            @Override
            public void onSuccess(BaseResponseBean<WeixinResultBean> response) {
            	WeixinResultBean data = response.getData();
            	if(data != null){
            		// Only this exact status string counts as success. In this method the dialog
            		// is dismissed after either branch, and also when data is null.
            		if("@!@7903".equals(data.getPayStatus())){
                		WXPayEntryActivity.this.finish();
                		PayFinishEvent payFinishEvent = new PayFinishEvent();
                		payFinishEvent.setType("pay");
                		EventBus.getDefault().post(payFinishEvent);
                	}else{
                		String errStr = response.getReturnMsg();
                		Toast.makeText(WXPayEntryActivity.this, errStr, Toast.LENGTH_SHORT).show();
                		WXPayEntryActivity.this.finish();
                	}
            	}
            	dismissLoadingDialog();
            }

        });
        weixinPayRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(weixinPayRequest);
    }
    
    /**
     * 微信充值
     * @param errorCode
     */
    private void requestWeixinRecharge(String errorCode) {
    	String orderCode = PreferencesUtils.getString(this, "orderCode");
        rechargeWeixinPayResultRequest = new RechargeWeixinPayResultRequest(orderCode, errorCode, new ResponseListener<BaseResponseBean<WeixinResultBean>>(this) {

            @Override
            public void onSuccess(BaseResponseBean<WeixinResultBean> response) {
            	WeixinResultBean data = response.getData();
            	if(data != null){
            		// Here the dialog is dismissed only when data is present, before the status is
            		// checked.
            		dismissLoadingDialog();
            		if("@!@7903".equals(data.getPayStatus())){
                		WXPayEntryActivity.this.finish();
                		PayFinishEvent payFinishEvent = new PayFinishEvent();
                		// A successful recharge posts type "recharge", while the payment path
                		// posts "pay".
                		payFinishEvent.setType("recharge");
                		EventBus.getDefault().post(payFinishEvent);
                	}else{
                		String errStr = response.getReturnMsg();
                		Toast.makeText(WXPayEntryActivity.this, errStr, Toast.LENGTH_SHORT).show();
                		WXPayEntryActivity.this.finish();
                	}
            	}
            }

        });
        rechargeWeixinPayResultRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(rechargeWeixinPayResultRequest);
    }
    
	public void showLoadingDialog(String text) {
        // Each call replaces the field, so dismissLoadingDialog only sees the latest dialog.
        loadingDialog = FrameUtils.createLoadingDialog(this, text);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // Clearing the field makes later calls do nothing, as when onSuccess dismisses the
            // dialog and onDestroy calls this again.
            loadingDialog = null;
        }
    }
}
