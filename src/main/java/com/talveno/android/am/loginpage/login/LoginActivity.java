/*
 * Runs a login screen that takes an 11-character phone number and a 6 to 16 character password,
 * and sends them with the device id and a fixed loopback address to UserLoginService. A login can
 * start from the button, from a ToLoginEvent posted on EventBus, or from onResume when the static
 * mobile and pwd fields hold a valid pair. On success the phone goes to preferences, the returned
 * user data goes to the service, and the screen finishes. If it was opened from the home page
 * banner, it then also opens IndexWebActivity. Server errors arrive as "code:text" messages and
 * are shown as toasts.
 */
package com.talveno.android.am.loginpage.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talveno.android.am.R;
import com.talveno.android.am.categorypage.CategoryFragment;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragmentActivity;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.ToastUtils;
import com.talveno.android.am.frame.FrameTabActivity;
import com.talveno.android.am.homepage.IndexWebActivity;
import com.talveno.android.am.loginpage.bean.UserLoginBean;
import com.talveno.android.am.loginpage.eventBus.ToLoginEvent;
import com.talveno.android.am.loginpage.service.UserLoginService;
import com.talveno.android.am.wallet.Utils.MyPreferenceManager;

import de.greenrobot.event.EventBus;

/**
 * 登录
 * 
 * @ClassName LoginActivity
 */
public class LoginActivity extends BaseFragmentActivity {

	private EditText edt_phone;
	private EditText edt_pwd;
	private Button btn_login;
	private String deviceId;//安卓手机唯一识别ID
	private String iP;
	private ImageView im_close;
	private TextView tv_register;
	private TextView tv_forgot;
	private RelativeLayout layout_btn;//登陆按钮下面的总局
	/**
	 * Shared with other classes and read in onResume. onCreate and onDestroy clear it, so only a
	 * value set while this activity is alive, after its creation, can start the automatic login.
	 */
	public static String mobile="";//接收的手机号码
	public static String pwd="";//接收的密码

	@Override
	protected void initData(Bundle savedInstanceState) {
	}
	
	/**
	 * Set by initData when the intent's "flag" extra is "HomepageFragment". On a successful login,
	 * this flag makes the screen open IndexWebActivity with url.
	 */
	private boolean isFromHomeBanner=false;
	private String url="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Registration lets onEventMainThread receive ToLoginEvent. onDestroy undoes it.
		EventBus.getDefault().register(this);
		findViews();
		initViews(savedInstanceState);
		
		 mobile="";
		 pwd="";
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// The device id is sent with every login request, both the automatic one and the one from
		// login().
		deviceId = tm.getDeviceId();
		iP="127.0.0.1";
		initData();
	}
	
	private void initData(){
		String flag=getIntent().getStringExtra("flag");
		if("HomepageFragment".equals(flag)){
			isFromHomeBanner=true;
			url=getIntent().getStringExtra("url");
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		mobile="";
		pwd="";
	}

	@Override
	protected void onResume() {
		super.onResume();

			// Runs on every resume. For example, mobile "13800000000" (11 chars) with pwd "abc123"
			// (6 chars) fills both fields and logs in. Only success clears the fields, so after an
			// error the same pair is sent again on the next resume.
			if (mobile!=null&&mobile.length()==11&&pwd!=null&&pwd.length()>=6&&pwd.length()<=16) {
				
				edt_phone.setText(mobile);
				edt_pwd.setText(pwd);
				// Unlike login(), this success path does not call setPhoneNo, does not set the
				// CategoryFragment flag, and does not open the banner page.
				UserLoginService.requestUserLoginFinish(deviceId, iP, mobile, pwd,new Listener<BaseResponseBean<UserLoginBean>>() {
					
						@Override
						public void onSuccess(BaseResponseBean<UserLoginBean> response) {
							MyPreferenceManager.getInstance(
									LoginActivity.this).writeString(
											"phone", mobile);
							UserLoginService.getInstance(LoginActivity.this)
									.setUserInfo(response.getData());
								finish();
								ToastUtils.show(LoginActivity.this,response.getReturnMsg());
								mobile="";
								pwd="";
								
						}
				
				
							@Override
							public void onError(NetroidError error) {
								super.onError(error);
								if (error != null
										&& error.getMessage() != null) {
									// A message "0000006:wrong" splits into "0000006" and "wrong",
									// and only "wrong" is shown. A message with no colon is shown
									// whole.
									String[] msgs = error.getMessage().split(":");
									if (msgs != null && msgs.length > 1) {
										ToastUtils.show(LoginActivity.this,msgs[1]);	
									} else {
										ToastUtils.show(LoginActivity.this,error.getMessage());
									}
								} else {
									ToastUtils.show(LoginActivity.this,"登录失败！");
										
								}
							
							}
						});
			}
		}
	

	@Override
	protected void onStop() {
		super.onStop();
		edt_phone.clearFocus();
		edt_pwd.clearFocus();
		// Hides the keyboard for both fields when the screen leaves view, so it is not left open
		// over the next activity.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edt_phone.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(edt_pwd.getWindowToken(), 0);
	}

	@Override
	public void onBackPressed() {
		LogUtils.e("onBackPressed");
		// Back always goes to FrameTabActivity with tabIndex 0 and finishes this screen, whatever
		// screen opened this one.
		Intent intent = new Intent();
		intent.putExtra("tabIndex", 0);
		intent.setClass(LoginActivity.this, FrameTabActivity.class);
		startActivity(intent);
		finish();
		super.onBackPressed();
	}

	@Override
	protected void findViews() {
		layout_btn=(RelativeLayout)findViewById(R.id.activity_login_btn_layout);
		tv_register=(TextView)findViewById(R.id.tv_register);
		tv_forgot=(TextView)findViewById(R.id.tv_forgot);
		im_close=(ImageView)findViewById(R.id.im_close);
		edt_phone = (EditText) findViewById(R.id.edt_phone);
		edt_pwd = (EditText) findViewById(R.id.edt_pwd);
		btn_login = (Button) findViewById(R.id.btn_login);
		// Stays disabled until one of the two text watchers sees an 11-character phone together
		// with a 6 to 16 character password.
		btn_login.setEnabled(false);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone=edt_phone.getText().toString();
				String pwd=edt_pwd.getText().toString();
				login(phone, pwd);
			}
		});		

		edt_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String str = edt_phone.getText().toString();
					if (!TextUtils.isEmpty(str) && str.length() != 11) {
						ToastUtils.show(LoginActivity.this, "手机号格式错误");
					}
				}
			}
		});

		edt_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The password watcher uses the same rule, so whichever field changed last decides
				// the button state.
				if (s.length()==11&&edt_pwd.getText().length() >=6&&edt_pwd.getText().length() <=16) {
					btn_login.setEnabled(true);
				} else {
					btn_login.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.i(TAG, "输入文字后的状态");

			}
		});

		edt_pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() >=6&&s.length() <=16&&!TextUtils.isEmpty(edt_phone.getText())&&edt_phone.getText().length()==11) {
					btn_login.setEnabled(true);
				} else {
					btn_login.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.i(TAG, "输入文字后的状态");
				int editStart;
				int editEnd;
				editStart = edt_pwd.getSelectionStart();
				editEnd = edt_pwd.getSelectionEnd();
				// When the password passes 16 characters, one character before the cursor is
				// deleted and the cursor is put where that character was.
				if (s.length() > 16) {
					ToastUtils.show(LoginActivity.this, "你输入的字数已经超过了限制！");
					// Example: typing a 17th character at the end puts the cursor at 17.
					// delete(16, 17) removes it and the cursor goes back to 16. The setText call
					// runs the watchers again, but the text is now 16 long, so this branch does
					// not repeat.
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart - 1;
					edt_pwd.setText(s);
					edt_pwd.setSelection(tempSelection);
				}
			}
		});
	
		im_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		tv_register.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(LoginActivity.this,RegisterActivity.class);
				Bundle bundle=new Bundle();
				bundle.putInt(RegisterActivity.TYPE, RegisterActivity.TYPE_REGISTER);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		tv_forgot.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(LoginActivity.this,RegisterActivity.class);
				Bundle bundle=new Bundle();
				bundle.putInt(RegisterActivity.TYPE, RegisterActivity.TYPE_FORGOT_PWD);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * 请求登录
	 * 
	 * @param phone  手机号
	 * @param pwd    密码
	 */
	public void login(String phone, String pwd) {
		// Checks run in order: empty, then phone length, then a password shorter than 6. Longer
		// passwords are not rejected here. Calls from ToLoginEvent pass the same checks, so a
		// 10-character phone such as "1380000000" only shows the format toast.
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
			ToastUtils.show(LoginActivity.this, "手机号或密码不能为空");
		} else if (phone.length() != 11) {
			ToastUtils.show(LoginActivity.this, "手机号格式错误");
		} else if (pwd.length() <6) {
			ToastUtils.show(LoginActivity.this, "密码格式错误，请输入6-16位数字、字母、符号");
		} else {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edt_phone.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(edt_pwd.getWindowToken(), 0);
			
			UserLoginService.requestUserLoginFinish(deviceId, iP, phone, pwd,new Listener<BaseResponseBean<UserLoginBean>>() {
						@Override
						public void onSuccess(BaseResponseBean<UserLoginBean> response) {
							MyPreferenceManager.getInstance(
									LoginActivity.this).writeString(
									"phone", phone);
							UserLoginService.getInstance(LoginActivity.this)
									.setPhoneNo(phone);
							UserLoginService.getInstance(LoginActivity.this)
									.setUserInfo(response.getData());
							
						   CategoryFragment.isLoginHasChangge = true;
								finish();
								ToastUtils.show(LoginActivity.this,response.getReturnMsg());
								if(isFromHomeBanner){
								
									// getSysName() of the returned data is appended directly to
									// the url taken from the intent.
									startActivity(new Intent(LoginActivity.this,IndexWebActivity.class).putExtra("url", url+response.getData().getSysName()));
								}
						}
				
				
						@Override
						public void onError(NetroidError error) {
							super.onError(error);
							if (error != null
									&& error.getMessage() != null) {
								// The part before the first colon selects the toast. "0000006"
								// means a wrong phone or password, "0000002" asks the user to
								// register, and "java.net.ConnectException" reports a network
								// problem. Any other code shows the text after the colon.
								String[] msgs = error.getMessage().split(":");
								if (msgs != null && msgs.length > 1) {
									//手机号或密码不对时返回0000006
									if(msgs[0].equals("0000006")){
										ToastUtils.show(LoginActivity.this,"手机号或密码不正确");
									}else if(msgs[0].equals("0000002")){
										ToastUtils.show(LoginActivity.this,"用户不存在，请注册");
									}else if(msgs[0].equals("java.net.ConnectException")){
										ToastUtils.show(LoginActivity.this,"网络状况不佳,请检查网络");
									}else{
										ToastUtils.show(LoginActivity.this,msgs[1]);
									}
									
								} else {
									ToastUtils.show(LoginActivity.this,error.getMessage());
								}
							} else {
								ToastUtils.show(LoginActivity.this,"登陆失败！");
							}
						
						}
					});
		}
	}
	
	//接收eventbus事件
	public void onEventMainThread(ToLoginEvent event){
		// A null event is ignored. Otherwise the event's name and pwd go through the same checks
		// as a button press.
		if(event!=null){
			login(event.getName(), event.getPwd());
		}
	}
	
	
	
}
