/*
 * First step of both registration and password recovery. The user enters a phone number, and a
 * valid one triggers a verification-code request and opens RegistVerifyFragment. findViews reads
 * the mode from the "isFecth" argument: "fetch" means recovery and anything else means
 * registration. The mode changes the button text, the title, which service call is made and
 * whether the info link is active. onCreate builds the response listener, but it only logs, and
 * the screen moves on without waiting for it.
 */
package com.talveno.android.am.loginpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.utils.PreferencesUtils;
import com.talveno.android.am.loginpage.bean.RegistVerifyBean;
import com.talveno.android.am.loginpage.service.UserLoginService;

public class RegistPhoneFragment extends BaseFragment {
    /**
     * 请求验证码的返回监听
     */
    private Listener<BaseResponseBean<RegistVerifyBean>> responselistener;

    /**
     * 输入手机号码
     */
    private EditText phoneEditText;

    /**
     * 点击验证按钮
     */
    private Button sendButton;

    /**
     * Link to RegistInfoFragment; in recovery mode it is hidden and gets no click handler.
     */
    private TextView infoTextView;

    /**
     * 点击跳转页面Tag
     */
    public static final String TAG = "RegistPhoneFragment";

    private static final String BUTTONMSG = "验证手机号码";

    /**
     * Mode string copied from the arguments; only "fetch" is treated specially.
     */
    private String isFetch;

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
        View view = inflater.inflate(R.layout.fragment_registphone, container, false);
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
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //ActionBar 显示找回密码或注册
        if ("fetch".equals(isFetch)) {
            setTitle(R.string.actionbar_fetch_password);
        } else {
            setTitle(R.string.actionbar_regist);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 请求注册验证码返回
     */
    private void initRegistRequestListener() {
        responselistener = new Listener<BaseResponseBean<RegistVerifyBean>>() {
            @Override
            public void onSuccess(BaseResponseBean<RegistVerifyBean> response) {
                Log.v("RegistPhoneFragment","response:"+response);
            }

            @Override
            public void onError(NetroidError error) {
                Log.v("RegistPhoneFragment","error:"+error);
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
        phoneEditText = (EditText) view.findViewById(R.id.fragment_regestphone_num);

        sendButton = (Button) view.findViewById(R.id.fragment_regestphone_button);

        infoTextView = (TextView) view.findViewById(R.id.fragment_regestphone_info);

        // getArguments must return a bundle here, and both openers in LoginFragment pass one.
        isFetch = getArguments().getString("isFecth");

        if ("fetch".equals(isFetch)) {
            sendButton.setText(BUTTONMSG);
            infoTextView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        phoneEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneEditText.setFocusableInTouchMode(true);
        phoneEditText.requestFocus();
        // Starts with the phone saved at the last login attempt, if any.
        phoneEditText.setText(PreferencesUtils.getString(getActivity(), "userName", ""));

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNum = phoneEditText.getText().toString();
                // Same eleven-digit rule as the login screen, so "13000000000" passes and a
                // 10-digit number shows the error toast.
                if (!LoginFragment.isMobileNO(phoneNum)) {
                    Toast.makeText(getActivity(), LoginFragment.ERRORPHONENUMMSG, Toast.LENGTH_SHORT).show();
                } else {

                    // Recovery and registration call different service methods but share one
                    // listener.
                    if ("fetch".equals(isFetch)) {
                        UserLoginService.requestFetchVcode(phoneNum, responselistener);
                    } else {
                        UserLoginService.requestRegistVcode(phoneNum, responselistener);
                    }
                    // Navigation happens right after the request is issued, whatever its outcome.
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", phoneNum);
                    // Passed on under the key "isFetch", not the "isFecth" key this screen reads
                    // from its own arguments.
                    bundle.putString("isFetch", isFetch);
                    setContentFragment(RegistVerifyFragment.class, "RegistVerifyFragment", bundle);
                }
            }
        });

        // In recovery mode the info text is gone, so no handler is attached.
        if (!"fetch".equals(isFetch)) {
            infoTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setContentFragment(RegistInfoFragment.class, "RegistInfoFragment", null);
                }
            });
        }
    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }
}
