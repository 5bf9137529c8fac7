/*
 * Hosts one fragment chosen at run time: the intent's extras name its class, tag and argument
 * bundle, and onCreate opens it in the container given to the base class's fragment stack. Without
 * extras, or with a name that doesn't load as a class, the screen shows a toast and closes. Up
 * navigation walks that stack, and activity results are passed to the listener PayFragment
 * registers.
 */
package com.talveno.android.am.frame;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.utils.StringUtils;
import com.talveno.android.am.pay.PayFragment;

/**
 * 二级页面容器：按传入的fragment名字和参数加载fragment界面
 */
public class FrameSecondLevelActivity extends BaseActionBarActivity {

    public static final String FRAGMENT_NAME = "fragmentName";
    public static final String FRAGMENT_TAG = "fragmentTAG";
    public static final String FRAGMENT_BUNDLE = "fragmentBundle";

    private Class<? extends BaseFragment> mToOpenFragmentClass;
    private String mFragmentName;
    private String mFragmentTAG;
    private Bundle mFragmentBundle;
    private Toolbar mToolbar;

    /** PayFragment's receiver of the pay SDKs' results. */
    private PayFragment.PayFragmentResultListener mPayFragmentResultListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The container id goes to the stack here, before any fragment is opened below.
        initFragmentStack(getContainerId());
        // initViews reads getSupportActionBar(), which is the toolbar findViews installs, so
        // findViews has to run first.
        findViews();
        initViews(savedInstanceState);
        initData(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mFragmentName = bundle.getString(FRAGMENT_NAME);
            mFragmentTAG = bundle.getString(FRAGMENT_TAG);
            mFragmentBundle = bundle.getBundle(FRAGMENT_BUNDLE);
            Log.v(TAG, "mFragmentName:" + mFragmentName);
            if (!StringUtils.isEmpty(mFragmentName)) {
                try {
                    // Class.forName needs the fully qualified name, as Class.getName() gives it.
                    mToOpenFragmentClass = (Class<? extends BaseFragment>) Class.forName(mFragmentName);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                // Still null after a ClassNotFoundException, which leads to the toast and closing.
                if (mToOpenFragmentClass != null) {
                    setContentFragment(mToOpenFragmentClass, mFragmentTAG, mFragmentBundle);
                } else {
                    showToast("未设置正确的fragment名称");
                    finish();
                }
            } else {
                showToast("未设置正确的fragment名称");
                finish();
            }
        } else {
            showToast("未成功获取到Bundle信息");
            finish();
        }
    }

    /** The layout with a toolbar_other_page Toolbar, and its fragment container. */
    protected int getLayoutId() {
        return R.layout.activity_frame_second_level;
    }

    /**
     * A subclass overriding the layout must override this too, with an id inside that layout.
     */
    protected int getContainerId() {
        return R.id.activity_frame_second_level_container;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.v(TAG, "onNewIntent");
        // Later getIntent() calls return this intent instead of the launching one.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    /**
     * One listener at a time: a later call replaces it, and null stops the forwarding.
     */
    public void setPayFragmentResultListener(PayFragment.PayFragmentResultListener listener) {
        mPayFragmentResultListener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pay SDKs answer the activity; PayFragment gets their results from here.
        if (mPayFragmentResultListener != null) {
            mPayFragmentResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // With one fragment or none left, up closes the screen.
        if (stack.size() <= 1) {
            finish();
        } else if (!stack.peek().onSupportNavigateUp()) {
            // The fragment names where up leads; without one, the top entry is dropped from the
            // stack.
            FragmentInfo upFragment = stack.peek().getNavigtionUpToFragment();
            if (upFragment != null) {
                setContentFragment(upFragment.clss, upFragment.tag, upFragment.args);
            } else {
                stack.pop();
            }
        }
        // Always true, so the system doesn't handle up again.
        return true;
    }

    @Override
    protected void findViews() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_other_page);
        setSupportActionBar(mToolbar);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The cart shows the menu's edit action when it is opened here; the fragments set the
        // title.
        getMenuInflater().inflate(R.menu.main, menu);
        // The title is shown because the fragments set it.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        return super.onCreateOptionsMenu(menu);
    }
}
