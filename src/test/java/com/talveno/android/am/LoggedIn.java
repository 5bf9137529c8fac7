/*
 * Builds a login bean from the seed record the test server holds for a user name, asks the server
 * to open a fresh session for that name, and saves the bean through UserLoginService as the app's
 * current user.
 */
package com.talveno.android.am;

import com.google.gson.JsonObject;
import com.talveno.android.am.loginpage.bean.UserLoginBean;
import com.talveno.android.am.loginpage.service.UserLoginService;

import org.robolectric.RuntimeEnvironment;

import shopserver.ShopTestRunner;

/**
 * For tests of jobs that need a logged-in user: opens a session for a seed user on the server and
 * stores it in the app as a login would (the login job has its own tests).
 */
public class LoggedIn {

    public static final String SEED_USER = "13800000000";

    public static UserLoginBean as(String userName) {
        JsonObject user = ShopTestRunner.shop().state().user(userName);
        UserLoginBean bean = new UserLoginBean();
        // Each of the four fields must exist in the server's record; a missing one gives a null
        // from get and fails here.
        bean.setSysName(user.get("sysName").getAsString());
        bean.setNickName(user.get("nickName").getAsString());
        bean.setUserFlag(user.get("userFlag").getAsString());
        bean.setBak1(user.get("bak1").getAsString());
        bean.setSessionId(ShopTestRunner.shop().state().openSession(userName));
        // Stored last, so the app never sees this user without a session id.
        UserLoginService.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(bean);
        return bean;
    }
}
