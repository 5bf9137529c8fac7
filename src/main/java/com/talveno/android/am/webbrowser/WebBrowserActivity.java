/*
 * Hosts a single fragment whose class is named in the launching intent, inside a screen with a
 * toolbar and an up arrow. onCreate reads the class name, tag and argument bundle from the extras,
 * loads the class by reflection and shows it through the base class's fragment stack; missing
 * extras or an empty name show a toast and close the screen. Up navigation walks that same stack:
 * the top fragment may handle it, send the user to another fragment, or be popped, and the
 * activity finishes once one fragment or none remains.
 */
package com.talveno.android.am.webbrowser;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.utils.StringUtils;

/**
 * Web浏览器
 */
public class WebBrowserActivity extends BaseActionBarActivity {

    public static final String WEB_URL = "http://appvendor.example/hybrid/h5/freight/index.html";

    public static final String FRAGMENT_NAME = "fragmentName";
    public static final String FRAGMENT_TAG = "fragmentTAG";
    public static final String FRAGMENT_BUNDLE = "fragmentBundle";
    protected String mFragmentName;
    protected String mFragmentTAG;
    protected Bundle mFragmentBundle;

    protected Class<? extends BaseFragment> mToOpenFragmentClass;

    protected CharSequence mTitle;

    protected Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browser);

        // The stack must exist before setContentFragment is called below, and it places fragments
        // in this container view.
        initFragmentStack(R.id.activity_frame_webview_container);
        // findViews installs the toolbar as the support action bar, which initViews then reads, so
        // these two calls must stay in this order.
        findViews();
        initViews(savedInstanceState);

        //获取到传进来的信息
        Bundle extra = this.getIntent().getExtras();
        if (extra != null) {
            mFragmentName = extra.getString(FRAGMENT_NAME);
            mFragmentTAG = extra.getString(FRAGMENT_TAG);
            mFragmentBundle = extra.getBundle(FRAGMENT_BUNDLE);
            Log.v(TAG, "mFragmentName:" + mFragmentName);
            if (!StringUtils.isEmpty(mFragmentName)) {
                try {
                    mToOpenFragmentClass = (Class<? extends BaseFragment>) Class.forName(mFragmentName);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                setContentFragment(mToOpenFragmentClass, mFragmentTAG, mFragmentBundle);
            } else {
                showToast("未设置正确的fragment名称");
                WebBrowserActivity.this.finish();
            }
        } else {
            showToast("未成功获取到Bundle信息");
            WebBrowserActivity.this.finish();
        }

        //进入页面的时候，隐藏mTopLayout
        View mTopLayout = findViewById(R.id.img_top_layout);
        // Runs on every path, including after finish() above, because finish() only schedules the
        // close and does not return from onCreate.
        mTopLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.v(TAG, "onNewIntent");
        // Replaces the stored intent so later getIntent() calls see the new extras; the fragment
        // on screen is not changed here, since onCreate does not run again.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Fragment回退
        if (stack.size() <= 1) {
            finish();
        } else if (!stack.peek().onSupportNavigateUp()) {
            FragmentInfo info = stack.peek().getNavigtionUpToFragment();
            if(info != null){
                setContentFragment(info.clss, info.tag, info.args);
            }else{
                stack.pop();
            }
        }
        // Always reports the event as handled, so the default up behaviour never runs.
        return true;
    }

    @Override
    protected void findViews() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_other_page);
        mToolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(mToolbar);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            mTitle = this.getTitle();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            // Returning false keeps the options menu from being shown when no action bar is set.
            return false;
        }

        // 显示标题
        actionBar.setDisplayShowTitleEnabled(true);

        return super.onCreateOptionsMenu(menu);
    }

}
