/*
 * Login screen that reads a phone number and password and checks only the password's length. It
 * then stores the phone and an MD5 hash of the password in preferences and calls
 * UserLoginService.requestUserLoginFinish with the device id. onCreate builds the response
 * listener once, so it exists before any click. On success the listener hands the user data to
 * UserLoginService and pops back; on error it shows a toast. onViewCreated runs findViews before
 * initViews, which uses the views found there. Two links open RegistPhoneFragment in registration
 * or password-recovery mode, and that screen reuses the static isMobileNO check and its message.
 */
package com.talveno.android.am.loginpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.DigestUtils;
import com.talveno.android.am.core.utils.PreferencesUtils;
import com.talveno.android.am.loginpage.bean.UserLoginBean;
import com.talveno.android.am.loginpage.service.UserLoginService;

public class LoginFragment extends BaseFragment {

    private Listener<BaseResponseBean<UserLoginBean>> responselistener;

    private EditText phoneEdit;

    private EditText passwordEdit;

    private TextView registTextView;

    private TextView fetchTextView;

    private Button sendButton;

    public static final String TAG = "LoginFragment";

    public static final String FETCH = "fetch";

    /**
     * Shown by RegistPhoneFragment when isMobileNO rejects a number; this screen itself never
     * checks the phone.
     */
    public static final String ERRORPHONENUMMSG = "请输入正确的手机号";

    public static final String ERRORPASSWORDEMSG = "密码长度为6至12位";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRegistRequestListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no parent container nothing is inflated and no view is created.
        if (container == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initViews(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        setTitle(R.string.actionbar_login);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initRegistRequestListener() {
        responselistener = new Listener<BaseResponseBean<UserLoginBean>>() {
            @Override
            public void onSuccess(BaseResponseBean<UserLoginBean> response) {
                LogUtils.e("response:" + response);
                // A success response without data stores nothing and leaves the screen open.
                if (response.getData() != null) {
                    UserLoginService.getInstance(getActivity()).setUserInfo(response.getData());
                    popBackStack();
                }


            }

            @Override
            public void onError(NetroidError error) {
                LogUtils.e("error:" + error);
                if (error.getMessage() != null && !"".equals(error.getMessage())) {
                    // 消息格式为 "代码:说明"，显示冒号后的说明
                    String str[] = error.getMessage().split(":");
                    if (str.length > 0) {
                        Toast.makeText(getActivity(), str.length > 1 ? str[1] : error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }

                // Hands on to the default Listener error handling after the toast.
                super.onError(error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }
        };
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void findViews(View view) {

        phoneEdit = (EditText) view.findViewById(R.id.fragment_login_phone);

        passwordEdit = (EditText) view.findViewById(R.id.fragment_login_password);

        registTextView = (TextView) view.findViewById(R.id.fragment_login_regist);

        fetchTextView = (TextView) view.findViewById(R.id.fragment_login_fetchPassword);

        sendButton = (Button) view.findViewById(R.id.fragment_login_button);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Prefills the phone saved under "userName" at the last login attempt, or an empty field
        // the first time.
        phoneEdit.setText(PreferencesUtils.getString(getActivity(), "userName", ""));
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        registTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // RegistPhoneFragment reads this same key spelling, and any value other than
                // "fetch" puts it in registration mode.
                bundle.putString("isFecth", "regist");
                setContentFragment(RegistPhoneFragment.class, RegistPhoneFragment.TAG, bundle);
            }
        });

        fetchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // "fetch" switches RegistPhoneFragment to password recovery, with different button
                // text and title and the info link hidden.
                bundle.putString("isFecth", "fetch");
                setContentFragment(RegistPhoneFragment.class, RegistPhoneFragment.TAG, bundle);
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取电话号码和密码
                String phone = phoneEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                //判断密码是否正确
                if (!isPassword(password)) {
                    Toast.makeText(getActivity(), ERRORPASSWORDEMSG, Toast.LENGTH_SHORT).show();
                } else {
                    //请求登录接口
                    /**
                     * 添加MD5加密转换
                     */
                    String passworkMd5 = DigestUtils.md5(password);
                    // Phone and hash are saved before the request is sent, so they stay stored
                    // even when login fails.
                    PreferencesUtils.putString(getActivity(), "userName", phone);
                    PreferencesUtils.putString(getActivity(), "password", passworkMd5);
                    TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                    String imei = tm.getDeviceId();
                    // The IP sent is always the loopback address.
                    String ip = "127.0.0.1";
                    // The result comes back on responselistener, which onCreate built.
                    UserLoginService.requestUserLoginFinish(imei, ip, phone, password, responselistener);
                }
            }
        });
    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    /**
     * <p>检验手机号码</p>
     */
    public static boolean isMobileNO(String mobiles) {
        // Requires exactly eleven digits: a 1, then 3, 5, 7 or 8, then nine more. "13000000000"
        // passes, while "12000000000" and any 10-digit string fail.
        String telRegex = "[1][3578]\\d{9}";
        if ("".equals(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }

    /**
     * <p>检验密码，密码长度6到12位</p>
     */
    public static boolean isPassword(String password) {
        // Length is counted in chars: "abc12" (5) fails, "abc123" (6) passes, and 13 chars fail.
        return !"".equals(password) && password.length() >= 6 && password.length() <= 12;
    }

}
