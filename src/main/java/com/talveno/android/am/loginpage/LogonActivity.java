/*
 * Screen whose one button starts WeChat login. onCreate creates an IWXAPI for APP_ID, registers
 * the app, then wires the button, which sends a SendAuth request for the user-info scope. Nothing
 * here receives the authorization result. After setup the activity stores itself in the static
 * instance field.
 */
package com.talveno.android.am.loginpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragmentActivity;
import com.talveno.android.am.core.log.Log;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import javax.xml.transform.ErrorListener;

public class LogonActivity extends BaseFragmentActivity {

	private static final String TAG = "LogonActivity";

	public static String APP_ID = "YOUR_WECHAT_APP_ID";

	public static String SECRET = "YOUR_WECHAT_APP_SECRET";

	public static LogonActivity instance;

	private Button logonButton;

	private IWXAPI api;

	private ErrorListener responseErrorListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logon_page);

		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		// Registration happens in onCreate, before the button is wired, so sendReq always runs on
		// a registered API.
		api.registerApp(APP_ID);

		findViews();
		initViews(savedInstanceState);
		// Assigned last, so the static field only ever points at a fully set-up activity; each new
		// onCreate replaces it.
		instance = this;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void findViews() {
		logonButton = (Button) findViewById(R.id.login_weixin_button);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

		//登录按钮  发起微信授权
		logonButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v(TAG, "logon:");
				//微信登录
				final SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				// The state string comes back with the authorization response, letting the
				// receiver match the reply to this request.
				req.state = "zhuanjia_userlogon";
				api.sendReq(req);
			}
		});

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
