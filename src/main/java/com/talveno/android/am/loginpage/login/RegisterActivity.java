/*
 * Drives one screen for both registration and password recovery, chosen by the TYPE int extra. The
 * user types an 11-character phone and requests a code, which starts a 60-second countdown on the
 * send button. The user then submits a 6-character code. Both the send and verify requests go to
 * the UserLoginService endpoint that matches the type. A verified code opens
 * ActivitySetpwdActivity with the phone, code and type.
 */
package com.talveno.android.am.loginpage.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragmentActivity;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.ToastUtils;
import com.talveno.android.am.loginpage.bean.RegistVerifyBean;
import com.talveno.android.am.loginpage.service.UserLoginService;
import com.talveno.android.am.viewutils.MyActionBar;
import com.talveno.android.am.viewutils.MyToast;

/**
 * 注册
 */
public class RegisterActivity extends BaseFragmentActivity {


	private EditText et_phone;
	private EditText et_yzm;
	private Button btn_yzm;
	private Button btn_set;
	private MyActionBar actionbar;
	View layout_set;
	public int type;
	public static String VCODE="vcode";
	public static String PHONE="phone";
	public static String TYPE="type";
	public static int TYPE_REGISTER=0;
	public static int TYPE_FORGOT_PWD=1;
	/**
	 * Assigned at the end of onCreate, so it holds the most recently created instance.
	 */
	public static RegisterActivity activity;
	
	/**
	 * Created on the first code request and reused after that. stopCount expects it to exist.
	 */
	TimeCount timeCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initData(savedInstanceState);
		findViews();
		initViews(savedInstanceState);
		activity=this;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// getExtras() needs the intent to carry extras. A bundle without TYPE yields 0, which is
		// TYPE_REGISTER.
		type=getIntent().getExtras().getInt(TYPE);
	}

	@Override
	protected void findViews() {
		// The title depends on type, so initData must run before findViews.
		if(type==TYPE_REGISTER){
			actionbar = new MyActionBar(this, "注册");
		}else if(type==TYPE_FORGOT_PWD){
			actionbar = new MyActionBar(this, "找回密码");
		}
	
		actionbar.setLeftText("返回");
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_yzm = (EditText) findViewById(R.id.et_yzm);
		btn_set = (Button) findViewById(R.id.btn_set);
		btn_yzm = (Button) findViewById(R.id.btn_yzm);
		layout_set=findViewById(R.id.layout_set);
		btn_set.setEnabled(false);
	}

	/**
	 * 开始倒计时
	 */
	private void startCount() {
		if (timeCount == null) {
			// 60000 ms in ticks of 1000 ms. The label divides the remaining time by 1000 with
			// integer division, so 59999 ms shows 59.
			timeCount=new TimeCount(60000, 1000);
		}
		timeCount.start();
	}
	
	/**
	 * 停止倒计时
	 */
	private void stopCount() {
		// Only called from responselistener.onError. That listener is used only after btn_yzm has
		// called startCount, so timeCount is set by then.
		timeCount.cancel();
		btn_yzm.setText("重新发送");
		btn_yzm.setClickable(true);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		et_phone.addTextChangedListener(mTextWatcher);
		
		et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String str = et_phone.getText().toString();
					if ( str.length() != 11) {
						ToastUtils.show(RegisterActivity.this, "手机号不存在");
					}
				}
			}
		});
		
		et_yzm.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int editStart;
			private int editEnd;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Enables the submit button only for a code of exactly 6 characters with an
				// 11-character phone. mTextWatcher applies the same rule when the phone field
				// changes.
				if (s.length()==6&& et_phone.getText().length()==11) {
					btn_set.setEnabled(true);
				} else {
					btn_set.setEnabled(false);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				temp = s;

			}

			@Override
			public void afterTextChanged(Editable s) {
				editStart = et_yzm.getSelectionStart();
				editEnd = et_yzm.getSelectionEnd();
				if (temp.length() > 6) {
					MyToast.showToast(RegisterActivity.this, "验证码错误");
					// Example: a 7th character typed at the end leaves the cursor at 7. delete(6,
					// 7) removes it, and the cursor is put back at 6.
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart - 1;
					et_yzm.setText(s);
					et_yzm.setSelection(tempSelection);
				}
			}
		});
		et_yzm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String str = et_yzm.getText().toString();
					// Only a non-empty code shorter than 6 characters gets the error toast when
					// the field loses focus.
					if ( str !=null&& !str.equals("") && str.length() < 6) {
						MyToast.showToast(RegisterActivity.this, "验证码错误");
					}
				}
			}
		});
		btn_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickSetPwd();
			}
		});
		btn_yzm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = et_phone.getText().toString();
				if (TextUtils.isEmpty(phone) || phone.length() != 11) {
					MyToast.showToast(RegisterActivity.this, "手机号格式错误");
					return;
				}
				// The countdown starts before the request is sent. If the request fails, onError
				// stops the countdown and makes the button clickable again.
				startCount();
				if(type==TYPE_REGISTER){
					UserLoginService.requestRegistVcode(phone, responselistener);
				}else if(type==TYPE_FORGOT_PWD){
					UserLoginService.requestFetchVcode(phone, responselistener);
				}
			}
		});
	}
	/**
	 * Built as a field initializer, so it exists before onCreate runs, and initViews attaches it
	 * to the phone field.
	 */
	private TextWatcher mTextWatcher=new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
			if ( s.length()==11 &&  et_yzm.getText().length()==6) {
				btn_set.setEnabled(true);
			} else {
				btn_set.setEnabled(false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		
		}
	};
	
	/**
	 * Shared by both code-sending endpoints. Success only shows a toast. Failure resets the
	 * countdown and shows the text after the first colon, or the whole message when it has no
	 * colon.
	 */
	private Listener<BaseResponseBean<RegistVerifyBean>> responselistener=new Listener<BaseResponseBean<RegistVerifyBean>>() {

		@Override
		public void onSuccess(BaseResponseBean<RegistVerifyBean> response) {
				System.out.print(response);
			ToastUtils.show(RegisterActivity.this, "验证码已发送");
		
		
			}

		@Override
		public void onError(NetroidError error) {
			super.onError(error);
			stopCount();
			if (error != null
					&& error.getMessage() != null) {
				String[] msgs = error.getMessage().split(":");
				if (msgs != null && msgs.length > 1) {
					ToastUtils.show(RegisterActivity.this,msgs[1]);	
				} else {
					ToastUtils.show(RegisterActivity.this,error.getMessage());
				}
			} 
		}
	};
	
	
	//验证验证码返回值处理
	private Listener<BaseResponseBean<RegistVerifyBean>> vcodeListener=new Listener<BaseResponseBean<RegistVerifyBean>>() {

		@Override
		public void onSuccess(BaseResponseBean<RegistVerifyBean> response) {
		
			 	System.out.print(response);
				// ActivitySetpwdActivity receives the phone, code and type under the PHONE, VCODE
				// and TYPE keys.
				Intent intent=new Intent(RegisterActivity.this, ActivitySetpwdActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString(PHONE, et_phone.getText().toString());
				bundle.putString(VCODE, et_yzm.getText().toString());
				bundle.putInt(TYPE, type);
				intent.putExtras(bundle);
				startActivity(intent);
				ToastUtils.show(RegisterActivity.this, response.getReturnMsg());
			}

		@Override
		public void onError(NetroidError error) {
			super.onError(error);
			if (error != null
					&& error.getMessage() != null) {
					// Any non-null error message becomes a generic wrong-code toast. A null error,
					// or one with no message, shows nothing.
					ToastUtils.show(RegisterActivity.this,"验证码错误");	
			}
		}
	};

	
	/**
	 * 验证密保验证码，跳转到注册页面2(设置密码)
	 */
	private void onClickSetPwd() {
		
		String yzm=et_yzm.getText().toString();
		String phone=et_phone.getText().toString();
	
		// Checks run in order: phone present, phone length 11, code present, code length 6. For
		// example, an 11-character phone with code "12345" stops at the code format toast.
		if(TextUtils.isEmpty(phone) ){
			ToastUtils.show(RegisterActivity.this, "手机号不能为空");
			return ;
		}else if(phone.length() !=11){
			ToastUtils.show(RegisterActivity.this, "手机号格式错误");
			return ;
		}else if(TextUtils.isEmpty(yzm)){
			ToastUtils.show(RegisterActivity.this, "验证码不能为空");
			return ;
		}else if(yzm.length() !=6){
			ToastUtils.show(RegisterActivity.this, "验证码格式错误");
			return ;
		}
		
		// The same vcodeListener handles both verify endpoints. The type only picks which endpoint
		// is called.
		if (type==TYPE_REGISTER) {
			UserLoginService.requestVerifyVcode(et_phone.getText().toString(), et_yzm.getText().toString(), vcodeListener);
		}else if(type==TYPE_FORGOT_PWD){
			UserLoginService.requestVerifyVcode_forgotpwd(et_phone.getText().toString(), et_yzm.getText().toString(), vcodeListener);
		}
		
	}

	/**
	 * 倒计时
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Clicks are disabled again on every tick. onFinish restores them.
			btn_yzm.setClickable(false);
			btn_yzm.setText("重新发送(" + millisUntilFinished / 1000 + ")");
		}

		@Override
		public void onFinish() {
			btn_yzm.setText("重新发送");
			btn_yzm.setClickable(true);//重新获得点击
		}
	}
}
