/*
 * Keeps the app's logged-in user and sends the account network calls. A process-wide singleton
 * holds the current UserLoginBean in a static field. That field is loaded from the first UserInfo
 * row on first access and written back by setUserInfo, which replaces every stored row. The static
 * request methods build a request with a fixed code string, queue it on the shared NetroidManager
 * and report replies only to the caller's listener. The userLogin methods instead update the
 * in-memory user from the reply, and the is-checks read that in-memory user. getInstance must run
 * before any method that uses mCtx.
 */
package com.talveno.android.am.loginpage.service;

import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.netroid.Listener;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.utils.DigestUtils;
import com.talveno.android.am.core.utils.PreferencesUtils;
import com.talveno.android.am.db.UserInfo;
import com.talveno.android.am.location.LocationManager;
import com.talveno.android.am.loginpage.bean.RegistVerifyBean;
import com.talveno.android.am.loginpage.bean.UserLoginBean;
import com.talveno.android.am.loginpage.request.RegistFinishRequest;
import com.talveno.android.am.loginpage.request.RegistVerifyRequest;
import com.talveno.android.am.loginpage.request.RegistVerifyVcodeRequest;
import com.talveno.android.am.loginpage.request.UserLoginRequest;

import java.util.List;

public class UserLoginService {
    private final static String TAG = UserLoginService.class.getSimpleName();
    /**
     * Static although it is set through the instance constructor; the location lookups in
     * requestUserLoginFinish and in both userLogin methods read it.
     */
    private static Context mCtx;
    /**
     * Current user shared by every caller; null means no user is known, and getInstance retries
     * the database load while it stays null.
     */
    private static UserLoginBean userInfoBean;
    private static volatile UserLoginService instance = null;
    /**
     * Held in memory only; nothing in this class saves or restores it.
     */
    private String PhoneNo;
    /**
     * Values compared with the user's bak1 by isAuthUser, isAuthing and isAuthNot, so at most one
     * of those checks can match a given bak1.
     */
    public static final String AUTHED = "@!@6103";
    public static final String AUTHING = "@!@6102";
    public static final String AUTHNOT = "@!@6101";

    private UserLoginService(Context ctx) {
        mCtx = ctx;
    }

    /**
     * Double-checked locking on the volatile field builds the instance once, and it stores the
     * application context rather than a caller's Activity.
     */
    public static UserLoginService getInstance(Context ctx) {
        if (instance == null) {
            synchronized (UserLoginService.class) {
                if (instance == null) {
                    instance = new UserLoginService(ctx.getApplicationContext());
                }
            }
        }
        // Runs on every call and outside the lock, so while the table is empty each getInstance
        // call costs one more database query.
        if (userInfoBean == null) {
            userInfoBean = getUserInfoFromDb();
        }

        return instance;
    }

    /**
     * Builds a bean from the first UserInfo row, copying bak2 into checkMessage, and returns null
     * when the table is empty. One row is expected because setUserInfo deletes all rows before
     * saving.
     */
    private static UserLoginBean getUserInfoFromDb() {
        List<UserInfo> userInfoList = new Select().from(UserInfo.class).execute();
        UserLoginBean userInfoBean = null;
        if (userInfoList != null && userInfoList.size() != 0) {
            UserInfo userInfo = userInfoList.get(0);
            userInfoBean = new UserLoginBean();
            userInfoBean.setBak1(userInfo.bak1);
            userInfoBean.setCheckMessage(userInfo.bak2);
            userInfoBean.setNickName(userInfo.nickName);
            userInfoBean.setPicUrl(userInfo.picUrl);
            userInfoBean.setSessionId(userInfo.sessionId);
            userInfoBean.setSysName(userInfo.sysName);
            userInfoBean.setUserFlag(userInfo.userFlag);
            userInfoBean.setHeadimgurl(userInfo.headimgurl);
        }

        return userInfoBean;
    }

    private void deleteUserInfoFromDb() {
        new Delete().from(UserInfo.class).execute();
    }

    /**
     * Writes one new UserInfo row inside a transaction. If save throws, setTransactionSuccessful
     * is never reached and endTransaction in finally closes the transaction without committing it.
     */
    private void saveUserInfoFromDb(UserLoginBean userBean) {
        ActiveAndroid.beginTransaction();
        try {
            UserInfo user = new UserInfo();
            user.bak1 = userBean.getBak1();
            user.bak2 = userBean.getCheckMessage();
            user.nickName = userBean.getNickName();
            user.picUrl = userBean.getPicUrl();
            user.sessionId = userBean.getSessionId();
            user.sysName = userBean.getSysName();
            user.userFlag = userBean.getUserFlag();
            user.headimgurl = userBean.getHeadimgurl();
            user.save();
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    public UserLoginBean getUserInfo() {
        return userInfoBean;
    }

    /**
     * Replaces the stored user. All rows are deleted first, so the table holds at most the row
     * saved here, and passing null clears the user both on disk and in memory. The delete runs
     * outside the save transaction, so if the save throws, the table is left empty and the
     * in-memory user is not changed.
     */
    public void setUserInfo(UserLoginBean userBean) {
        deleteUserInfoFromDb();
        if (userBean != null) {
            saveUserInfoFromDb(userBean);
        }
        userInfoBean = userBean;

    }

    /**
     * Sends a RegistVerifyRequest and changes no local state; requestFetchVcode is the same call
     * with a different code string.
     */
    public static void requestRegistVcode(
            String phoneNum,
            Listener<BaseResponseBean<RegistVerifyBean>> responselistener) {

        RegistVerifyRequest registVerifyRequest =
                new RegistVerifyRequest(phoneNum, "R0001",
                        responselistener);

        // Every request in this class sets forceUpdate to true before it is queued.
        registVerifyRequest.setForceUpdate(true);

        NetroidManager.getInstance().addToRequestQueue(registVerifyRequest);
    }

    /**
     * Checks a received code with RegistVerifyVcodeRequest; requestVerifyVcode_forgotpwd sends the
     * same request type and differs only in its code string.
     */
    public static void requestVerifyVcode(
            String phoneNum,
            String vCode,
            Listener<BaseResponseBean<RegistVerifyBean>> responselistener) {

        RegistVerifyVcodeRequest registVerifyVcodeRequest =
                new RegistVerifyVcodeRequest(phoneNum, vCode,
                        "R0008",
                        responselistener);
        registVerifyVcodeRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(registVerifyVcodeRequest);
    }

    /**
     * 忘记密码校验验证码
     * @param phoneNum
     * @param vCode
     * @param responselistener
     */
    public static void requestVerifyVcode_forgotpwd(String phoneNum, String vCode, Listener<BaseResponseBean<RegistVerifyBean>> responselistener) {
        // Same request type as requestVerifyVcode, and the reply again goes only to the given
        // listener.
        RegistVerifyVcodeRequest registVerifyVcodeRequest =
                new RegistVerifyVcodeRequest(phoneNum, vCode,
                        "R0009",
                        responselistener);
        registVerifyVcodeRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(registVerifyVcodeRequest);
    }

    public static void requestFetchVcode(
            String phoneNum,
            Listener<BaseResponseBean<RegistVerifyBean>> responselistener) {

        RegistVerifyRequest registVerifyRequest =
                new RegistVerifyRequest(phoneNum, "R0004",
                        responselistener);

        registVerifyRequest.setForceUpdate(true);

        NetroidManager.getInstance().addToRequestQueue(registVerifyRequest);
    }

    /**
     * Sends the phone number, code and password with RegistFinishRequest; requestFetchFinish is
     * identical apart from its code string.
     */
    public static void requestRegistFinish(
            String phoneNum,
            String vCode,
            String password,
            Listener<BaseResponseBean<RegistVerifyBean>> responselistener) {

        RegistFinishRequest registFinishRequest =
                new RegistFinishRequest(phoneNum, vCode, password,
                        "R0002",
                        responselistener);

        registFinishRequest.setForceUpdate(true);

        NetroidManager.getInstance().addToRequestQueue(registFinishRequest);
    }

    public static void requestFetchFinish(
            String phoneNum,
            String vCode,
            String password,
            Listener<BaseResponseBean<RegistVerifyBean>> responselistener) {

        RegistFinishRequest registFinishRequest =
                new RegistFinishRequest(phoneNum, vCode, password,
                        "R0005",
                        responselistener);

        registFinishRequest.setForceUpdate(true);

        NetroidManager.getInstance().addToRequestQueue(registFinishRequest);
    }

    /**
     * Adds the current city code from LocationManager to the login request. The reply goes only to
     * the listener, so the caller must call setUserInfo to keep the user.
     */
    public static void requestUserLoginFinish(
            String deviceId,
            String iP,
            String phoneNum,
            String password,
            Listener<BaseResponseBean<UserLoginBean>> responselistener) {

        String cityCode = LocationManager.getInstance(mCtx).getCurrentCityCode();

        UserLoginRequest userLoginRequest =
                new UserLoginRequest(cityCode, deviceId, iP, phoneNum, password, responselistener);

        userLoginRequest.setForceUpdate(true);

        NetroidManager.getInstance().addToRequestQueue(userLoginRequest);
    }

    /**
     * Uses the listener-only UserLoginRequest constructor and leaves the local user untouched, so
     * clearing it, for example with setUserInfo(null), is up to the caller.
     */
    public static void requestUserLogout(
            Listener<BaseResponseBean<UserLoginBean>> responselistener) {
        UserLoginRequest userLoginRequest = new UserLoginRequest(responselistener);

        userLoginRequest.setForceUpdate(true);

        NetroidManager.getInstance().addToRequestQueue(userLoginRequest);
    }

    /**
     * Returns true once the request is queued, whatever the server answers. On success only the
     * in-memory user is replaced and no row is written, so the next process start reloads the
     * previously stored row.
     */
    public boolean userLogin(String deviceId, String iP, String phoneNum, String password) {
        DigestUtils.md5(password);

        String cityCode = LocationManager.getInstance(mCtx).getCurrentCityCode();

        UserLoginRequest userLoginRequest =
                new UserLoginRequest(cityCode, deviceId, iP, phoneNum, password,
                        new Listener<BaseResponseBean<UserLoginBean>>() {

                            @Override
                            public void onSuccess(BaseResponseBean<UserLoginBean> response) {
                                userInfoBean = response.getData();
                                Log.v(TAG, userInfoBean.getNickName() + "login sucess");
                            }
                        });

        userLoginRequest.setForceUpdate(true);

        NetroidManager.getInstance().addToRequestQueue(userLoginRequest);

        return true;
    }

    /**
     * Logs in again with the phone number and password stored in preferences under userName and
     * password. Returns false and sends nothing when either value is missing or empty; true means
     * only that a request was queued, not that login succeeded.
     */
    public boolean userLogin(String deviceId, String iP) {

        String phoneNum = PreferencesUtils.getString(mCtx, "userName", "");
        String password = PreferencesUtils.getString(mCtx, "password", "");

        boolean fault = true;
        if ("".equals(phoneNum) || "".equals(password)) {
            fault = false;
        } else {

            String cityCode = LocationManager.getInstance(mCtx).getCurrentCityCode();

            UserLoginRequest userLoginRequest =
                    new UserLoginRequest(cityCode, deviceId, iP, phoneNum, password,
                            new Listener<BaseResponseBean<UserLoginBean>>() {

                                @Override
                                public void onSuccess(BaseResponseBean<UserLoginBean> response) {
                                    // As in the four-argument userLogin, only the in-memory user
                                    // changes here.
                                    userInfoBean = response.getData();
                                }
                            });

            userLoginRequest.setForceUpdate(true);

            NetroidManager.getInstance().addToRequestQueue(userLoginRequest);
        }
        return fault;
    }

    /**
     * 判断当前用户是否存在
     *
     * @return
     */
    public boolean isLoginUser() {
        // True when a user is cached and its sysName is not the empty string. A null sysName still
        // counts as logged in, because the empty-string check does not match null.
        UserLoginBean user = getUserInfo();
        if (user == null) {
            return false;
        }
        if ("".equals(user.getSysName())) {
            return false;
        }
        return true;
    }

    /**
     * 判断当前用户是否已经是提交数据通过认证的用户
     *
     * @return
     */
    public boolean isAuthUser() {
        // Same guard as isLoginUser, then bak1 must equal AUTHED. For example, a bak1 equal to
        // AUTHING makes this false and isAuthing true.
        UserLoginBean user = getUserInfo();
        if (user == null) {
            return false;
        }
        if ("".equals(user.getSysName())) {
            return false;
        }

        return AUTHED.equals(user.getBak1());
    }


    /**
     * 判断当前用户是否正在认证中
     *
     * @return
     */
    public boolean isAuthing() {
        // Returns false for a missing user or an empty sysName even when bak1 would match AUTHING.
        UserLoginBean user = getUserInfo();
        if (user == null) {
            return false;
        }
        if ("".equals(user.getSysName())) {
            return false;
        }

        return AUTHING.equals(user.getBak1());
    }

    /**
     * 判断当前用户是否未认证
     *
     * @return
     */
    public boolean isAuthNot() {
        // A user whose bak1 matches none of the three constants gets false from all three checks,
        // so this is not the negation of isAuthUser.
        UserLoginBean user = getUserInfo();
        if (user == null) {
            return false;
        }
        if ("".equals(user.getSysName())) {
            return false;
        }

        return AUTHNOT.equals(user.getBak1());
    }
    public String getPhoneNo() {
        return PhoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        PhoneNo = phoneNo;
    }
}
