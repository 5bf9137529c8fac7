/*
 * Receives the result of a WeChat authorization request and turns it into an app login. The SDK
 * hands the result to onResp. A successful result carries a one-time code, which getopenId posts
 * to the OAuth token endpoint to get an openid and access token. requestUserLoginFinish then
 * queues a server login with those values, stores the returned user and registers push services
 * under the user's sysName. Every ending goes through closeWenxin, which finishes both this
 * activity and the login screen.
 */
package com.talveno.android.am.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.frame.utils.FrameUtils;
import com.talveno.android.am.frame.utils.ResponseListener;
import com.talveno.android.am.loginpage.LogonActivity;
import com.talveno.android.am.loginpage.bean.UserLoginBean;
import com.talveno.android.am.loginpage.request.WeixinLoginRequest;
import com.talveno.android.am.loginpage.service.UserLoginService;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.message.PushAgent;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	
	public static final String TAG = "WXEntryActivity";

	private IWXAPI api;
	private WeixinLoginRequest weixinLoginRequest;
	private Dialog loadingDialog;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, LogonActivity.APP_ID, true); 
		api.registerApp(LogonActivity.APP_ID);
		
		// handleIntent parses the launching intent and calls back onResp or onReq on this
		// activity.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	protected void onDestroy() {
		// This stays null until requestUserLoginFinish runs. Any login request still queued is
		// cancelled as the activity goes away.
		if(weixinLoginRequest != null){
			weixinLoginRequest.cancel();
        }
		super.onDestroy();
	}
	
    /**
     * Shows a loading dialog, then posts appid, code, secret and grant_type=authorization_code to
     * trade the authorization code for an openid and access token.
     */
    public void getopenId(String code) {
    	loadingDialog = FrameUtils.createLoadingDialog(this, "登录中");
        loadingDialog.show();

    	String url = "https://api.weixin.qq.com/sns/oauth2/access_token";
        // the am.server setting points this post at the server replacement, WeChat's token stand-in
        if (System.getProperty(ConstantsNetInterface.SERVER_SETTING) != null) {
            url = System.getProperty(ConstantsNetInterface.SERVER_SETTING) + "/sns/oauth2/access_token";
        }
        RequestParams params = new RequestParams();
        // A failure while filling the form is only printed, and the post is still sent with
        // whatever entries were added.
        try {
			params.put("appid",LogonActivity.APP_ID);
			params.put("code",code);
			params.put("secret",LogonActivity.SECRET);
			params.put("grant_type","authorization_code");
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		
		AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, params,new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode,Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers,throwable, errorResponse);
                // Only a connection timeout gets a toast, but every failure still closes the flow.
                if(throwable instanceof ConnectTimeoutException){
                	Toast.makeText(WXEntryActivity.this, "网络连接异常，请刷新后再试！", Toast.LENGTH_SHORT).show();
                }
                closeWenxin();
            }

            @Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					// getString throws JSONException when a key is absent, so a missing openid or
					// access_token falls into the catch below. The if handles keys that are
					// present but empty: an openid of "" gives the error toast.
					String openId = response.getString("openid");
					String access_token = response.getString("access_token");
					if (openId != null && !openId.equals("")
							&& access_token != null && !access_token.equals("")) {
						// The flow stays open here, because closeWenxin runs later from the login
						// listener's onFinish.
						requestUserLoginFinish(openId, access_token);
					} else {
						Toast.makeText(WXEntryActivity.this, "授权异常", Toast.LENGTH_LONG).show();
						closeWenxin();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(WXEntryActivity.this, "授权异常", Toast.LENGTH_LONG).show();
					closeWenxin();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
    }

	/**
	 * The appid parameter receives the openid from getopenId.
	 */
	public void requestUserLoginFinish(String appid, String token) {
		weixinLoginRequest = new WeixinLoginRequest(appid, token, new ResponseListener<BaseResponseBean<UserLoginBean>>(this){

			@Override
			public void onFinish() {
				super.onFinish();
				closeWenxin();
			}

			@Override
			public void onSuccess(BaseResponseBean<UserLoginBean> response) {
				// A response without data stores nothing and registers no push alias.
				if (response.getData() != null) {
					UserLoginService.getInstance(WXEntryActivity.this).setUserInfo(response.getData());
					
					/** 注册信鸽*/
					XGPushManager.registerPush(WXEntryActivity.this, response.getData().getSysName()); // xg注册
					
					new AddAliasTask(response.getData().getSysName()).execute();
				}
			}
			
		});
		weixinLoginRequest.setForceUpdate(true);
		NetroidManager.getInstance().addToRequestQueue(weixinLoginRequest);
	}

	/**
	 * Called from every ending path: failed authorization, token failure, and the finish of the
	 * server login.
	 */
	private void closeWenxin() {
		finish();
		LogonActivity instance = LogonActivity.instance;
		if(instance != null){
			instance.finish();
		}
		if(loadingDialog != null){
			loadingDialog.dismiss();
		}
	}

	/**
	 * Sets the user's sysName as a push alias off the main thread. doInBackground returns false
	 * when addAlias throws, and Boolean.TRUE.equals treats a null result as failure. Failures are
	 * never reported.
	 */
	class AddAliasTask extends AsyncTask<Void, Void, Boolean> {
		String alias;
		public AddAliasTask(String aliasString) {
			this.alias = aliasString;
		}
		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				Boolean ret =  PushAgent.getInstance(WXEntryActivity.this).addAlias(alias, "97zhuanjia");
				return ret;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			if(Boolean.TRUE.equals(result)) {
				Log.i(TAG, "alias was set successfully.");
			}
			
		}
		
		
	}

	@Override
	public void onResp(BaseResp req) {
		// Only ERR_OK continues: the response is copied through a Bundle into a SendAuth.Resp to
		// read the code. Its message is the marker that skips the toast and closeWenxin below,
		// since the token exchange closes the flow itself. Any other code, such as
		// ERR_USER_CANCEL, shows its message and closes at once.
		if(req!=null){
				String result;
				switch (req.errCode) {
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					result = "授权失败";
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					result = "取消授权";
					break;
				case BaseResp.ErrCode.ERR_OK:
					result = "授权成功";
					Bundle bundle = new Bundle();
					req.toBundle(bundle);
					SendAuth.Resp sp = new SendAuth.Resp(bundle);
					String code = sp.code;
					getopenId(code);
					break;
				default:
					result = "授权异常";
				}
				if(!"授权成功".equals(result)){
					Toast.makeText(this, result, Toast.LENGTH_LONG).show();
					closeWenxin();
				}
			}
	}

}
