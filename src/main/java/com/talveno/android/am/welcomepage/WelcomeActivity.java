/*
 * Splash screen that checks for a newer app version and then, after a fixed delay, opens either
 * the guide pages or the main tab screen. The check request is queued in initData. A reply without
 * an upgrade, an error, or a DisableUpdateEvent from the event bus all lead to jump(), while an
 * upgrade is handed to UpdateManager. jump() posts a delayed message to JumpHandler, which starts
 * the target activity and finishes this one. onDestroy cancels pending requests and delayed
 * messages and unregisters from the bus, so no queued message runs after the screen is gone.
 */
package com.talveno.android.am.welcomepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragmentActivity;
import com.talveno.android.am.commoncomponents.bean.BaseResponseBean;
import com.talveno.android.am.core.netroid.NetroidError;
import com.talveno.android.am.core.netroid.NetroidManager;
import com.talveno.android.am.core.netroid.TimeUnit;
import com.talveno.android.am.core.utils.PackageUtils;
import com.talveno.android.am.core.utils.PreferencesUtils;
import com.talveno.android.am.frame.FrameTabActivity;
import com.talveno.android.am.frame.utils.ResponseListener;
import com.talveno.android.am.guidepage.GuidePageActivity;
import com.talveno.android.am.versionupdate.UpdateManager;
import com.talveno.android.am.versionupdate.bean.VersionBean;
import com.talveno.android.am.versionupdate.event.DisableUpdateEvent;
import com.talveno.android.am.versionupdate.request.CheckUpdateRequest;
import com.talveno.android.am.welcomepage.dict.DictionaryRequest;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 欢迎页
 *
 */
public class WelcomeActivity extends BaseFragmentActivity {
    private static final String TAG = WelcomeActivity.class.getSimpleName();

    private CheckUpdateRequest checkUpdateRequest;
    private DictionaryRequest dictRequest;

    private String versionString;

    private JumpHandler jpHandler = new JumpHandler();

    private UpdateManager updateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Registration here is paired with unregister in onDestroy; onEventMainThread below only
        // receives events while registered.
        EventBus.getDefault().register(this);
        findViews();
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        //取消请求字典表数据的请求
        if(dictRequest != null){
            dictRequest.cancel();
        }
        if(checkUpdateRequest != null){
            checkUpdateRequest.cancel();
        }
        // A null token removes every pending message, so a jump scheduled within the last 3000 ms
        // cannot start an activity after this one is destroyed.
        jpHandler.removeCallbacksAndMessages(null);

        // 取消事件总线的注册
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 不进行更新的跳转操作
     * @param event
     */
    public void onEventMainThread(DisableUpdateEvent event){
        // Any non-null event continues to the normal jump; the event's content is not read.
        if(event != null) {
            jump();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void findViews() {}

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Kept for jump(), which compares it with the version name stored under the isGuidePage
        // preference.
        versionString = PackageUtils.getAppVersionName(this);
        // 版本更新管理类
        updateManager = new UpdateManager(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 版本检查
        checkUpdateRequest = new CheckUpdateRequest(new ResponseListener<BaseResponseBean<VersionBean>>(getApplicationContext()) {

            @Override
            public void onSuccess(BaseResponseBean<VersionBean> response) {
                if(response == null) {
                    jump();
                }else {
                    VersionBean versionBean = response.getData();
                    if(versionBean != null) {
                        // Only an isUpgrade of exactly 1 starts the update flow; any other value,
                        // a null response or null data goes straight to jump(). In the upgrade
                        // case jump() is not called here, so leaving this screen then depends on
                        // UpdateManager or a DisableUpdateEvent.
                        if(versionBean.getIsUpgrade() == 1) {
                            // 有新版本
                            updateManager.setApkUrl(versionBean.getUrl());
                            updateManager.setUpgradeMode(versionBean.getUpgradeMode());
                            updateManager.checkUpdateInfo();
                        }else {
                            jump();
                        }
                    }else {
                        jump();
                    }
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(NetroidError error) {
                // A failed check does not hold the user on this screen; navigation goes on as if
                // no update existed.
                jump();
            }
        });
        checkUpdateRequest.setForceUpdate(true);
        checkUpdateRequest.setCacheExpireTime(TimeUnit.DAYS, 1);
        NetroidManager.getInstance().addToRequestQueue(checkUpdateRequest);
    }

    /**
     * 进行跳转的逻辑
     */
    private void jump(){
        // The preference holds a version name; when it matches the running version the main tabs
        // open, otherwise the guide pages. For example, a stored 2.1.0 against a running 2.2.0
        // leads to GuidePageActivity, while two equal names lead to FrameTabActivity.
        String version = PreferencesUtils.getString(this, "isGuidePage");
        if(versionString.equals(version))
        {
            // 跳转制定定的窗体(进行延时3秒跳转）
            jpHandler.sendEmptyMessageDelayed(JumpHandler.JUMP_FRAME, JumpHandler.TimeOut);
        }
        else
        {
            // 跳转指定窗体(进行延时3秒跳转）
            jpHandler.sendEmptyMessageDelayed(JumpHandler.JUMP_GUIDEPAGE, JumpHandler.TimeOut);
        }
    }
    /**
     * 统一的窗口跳转方法
     * @param jsClass
     */
    private void JumpTargetActivity(Class<?> jsClass)
    {
        Intent intent = new Intent(WelcomeActivity.this,jsClass);
        startActivity(intent);
    }

    /**
     * Inner, non-static class so it can call JumpTargetActivity and finish on the activity; the
     * default Handler constructor binds it to the looper of the thread that builds the activity.
     */
    private class JumpHandler extends Handler
    {
        private static final int JUMP_FRAME = 2;
        private static final int JUMP_GUIDEPAGE = 1;
        /**
         * Delay in milliseconds before either jump, that is three seconds.
         */
        private static final int TimeOut = 3000;

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case JUMP_FRAME:
                    JumpTargetActivity(FrameTabActivity.class);
                    break;
                case JUMP_GUIDEPAGE:
                    JumpTargetActivity(GuidePageActivity.class);
                    break;
            }
            // Runs for any message, even one whose what matches neither case, so the splash screen
            // closes after handling it.
            WelcomeActivity.this.finish();//finish掉当前的窗体
        }
    }

}
