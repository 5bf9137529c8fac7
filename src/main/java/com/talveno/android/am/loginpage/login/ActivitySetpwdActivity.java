/*
 * Lets the user choose a password after the SMS-code step of registration or recovery, using the
 * phone and code from the launching Intent. onCreate reads the extras, then enables the complete
 * button only for 6 to 16 characters, then sets the action bar title and button text by type.
 * complete validates both password fields, hides the keyboard and sends a register-finish or
 * fetch-finish request. On success it closes this activity and the one held in
 * RegisterActivity.activity; errors are shown as a toast.
 */
package com.talveno.android.am.loginpage.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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

public class ActivitySetpwdActivity extends BaseFragmentActivity{

    Button btn_complete;
    View layout_complete;
    String phone,vcode,pwd;
    private MyActionBar actionbar;
    public int type;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpwd);
        // initData must run before findViews, which reads the type it sets; with no extras, phone,
        // vcode and type keep their defaults of null, null and 0.
        initData(savedInstanceState);
        initViews(savedInstanceState);
        findViews();
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            phone = b.getString(RegisterActivity.PHONE);
            vcode = b.getString(RegisterActivity.VCODE);
            type = getIntent().getExtras().getInt(RegisterActivity.TYPE);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        btn_complete = (Button) findViewById(R.id.btn_complete);
        btn_complete.setEnabled(false);
        layout_complete = findViewById(R.id.layout_complete);
        getEtPwd().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts raw, untrimmed characters, so "12345 " (6 characters) enables the button
                // even though complete trims it to 5 and rejects it.
                if (s.length()>=6 && s.length()<=16){
                    btn_complete.setEnabled(true);
                }else{
                    btn_complete.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void findViews() {
        // A type that matches neither constant leaves the action bar unset and keeps the button
        // text from the layout.
        if(type == RegisterActivity.TYPE_REGISTER){
            actionbar = new MyActionBar(this, "设置密码");
            actionbar.setLeftText("返回");
            getBtn().setText("注册完成，登录");
        }else if(type == RegisterActivity.TYPE_FORGOT_PWD){
            actionbar = new MyActionBar(this, "修改密码");
            actionbar.setLeftText("返回");
            getBtn().setText("确认修改");
        }
    }

    private Button getBtn(){
        return (Button) findViewById(R.id.btn_complete);
    }

    private EditText getEtPwd(){
        return (EditText) findViewById(R.id.et_pwd);
    }

    private EditText getEtReinput() {
        return (EditText) findViewById(R.id.et_reinput);
    }

    /**
     * Checks run in order (empty, too short, mismatch), each on trimmed text and each ending with
     * a toast; the only upper length limit is the watcher's.
     */
    public void complete(View view) {

        pwd = getEtPwd().getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.show(this, "密码不能为空");
            return;
        } else if (pwd.length() < 6) {
            ToastUtils.show(this, "密码格式错误，请输入6-16位数字、字母、符号");
            return;
        } else if (!pwd.equals(getEtReinput().getText().toString().trim())) {
            ToastUtils.show(this, "两次输入的密码不一致");
            return;
        }

        // Hides the soft keyboard for both fields before the request goes out.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getEtPwd().getWindowToken(), 0);
        imm.hideSoftInputFromWindow(getEtReinput().getWindowToken(), 0);

        if (type == RegisterActivity.TYPE_REGISTER) {
            UserLoginService.requestRegistFinish(phone, vcode, pwd, new Listener<BaseResponseBean<RegistVerifyBean>>() {

                @Override
                public void onSuccess(BaseResponseBean<RegistVerifyBean> response) {
                    // Passes the new credentials to LoginActivity through its static fields, using
                    // the same trimmed password that was sent.
                    LoginActivity.mobile = phone;
                    LoginActivity.pwd = pwd;
                    // Requires RegisterActivity.activity to be non-null when the response arrives.
                    RegisterActivity.activity.finish();
                    ActivitySetpwdActivity.this.finish();
                    ToastUtils.show(ActivitySetpwdActivity.this,response.getReturnMsg());
                }

                @Override
                public void onError(NetroidError error) {
                    super.onError(error);
                    if (error != null && error.getMessage() != null) {
                        // Shows only the second colon-separated part when there is one: "E01:Code
                        // expired" shows "Code expired", and "a:b:c" shows "b". A message without
                        // a colon is shown whole, and a null error or message shows nothing.
                        String[] msgs = error.getMessage().split(":");
                        if (msgs != null && msgs.length > 1) {
                            ToastUtils.show(ActivitySetpwdActivity.this,msgs[1]);
                        } else {
                            ToastUtils.show(ActivitySetpwdActivity.this, error.getMessage());
                        }
                    }
                }
            });
        }else if(type == RegisterActivity.TYPE_FORGOT_PWD){
            UserLoginService.requestFetchFinish(phone, vcode, pwd, new Listener<BaseResponseBean<RegistVerifyBean>>() {

                @Override
                public void onSuccess(BaseResponseBean<RegistVerifyBean> response) {
                    // Unlike the register branch, recovery puts no credentials into LoginActivity
                    // before closing both screens.
                    RegisterActivity.activity.finish();
                    ActivitySetpwdActivity.this.finish();
                    ToastUtils.show(ActivitySetpwdActivity.this,response.getReturnMsg());
                }

                @Override
                public void onError(NetroidError error) {
                    super.onError(error);
                    if (error != null && error.getMessage() != null) {
                        String[] msgs = error.getMessage().split(":");
                        if (msgs != null && msgs.length > 1) {
                            ToastUtils.show(ActivitySetpwdActivity.this,msgs[1]);
                        } else {
                            ToastUtils.show(ActivitySetpwdActivity.this, error.getMessage());
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
