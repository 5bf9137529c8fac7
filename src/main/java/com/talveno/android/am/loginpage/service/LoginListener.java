/*
 * Callback contract for a pre-login step, which ends with a UserLoginBean, with an error value of
 * any type, or with cancellation.
 */
package com.talveno.android.am.loginpage.service;

import com.talveno.android.am.loginpage.bean.UserLoginBean;

public interface LoginListener {
    /**
     * 预登陆完成
     */
    public void onComplete(UserLoginBean result);

    /**
     * 预登陆出错
     */
    public void onError(Object value);

    /**
     * 预登陆取消
     */
    public void onCancle();
}
