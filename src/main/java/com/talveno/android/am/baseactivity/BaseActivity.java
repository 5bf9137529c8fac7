/*
 * Base activity that reads the logged-in user's data into userInfo during onCreate, so subclasses
 * can use it once super.onCreate has returned.
 */
package com.talveno.android.am.baseactivity;

import android.app.Activity;
import android.os.Bundle;

import com.talveno.android.am.loginpage.bean.UserLoginBean;
import com.talveno.android.am.loginpage.service.UserLoginService;

/** 所有Activity的基类 不应做ui渲染的工作 */
public class BaseActivity extends Activity {
    protected final Activity context = this;

    protected UserLoginBean userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = UserLoginService.getInstance(context).getUserInfo();
    }

}
