package com.talveno.android.am.ordersubmit;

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

/**
 * 确认订单界面，独立出来的容器页面
 */
public class OrderSubmitActivity extends BaseActionBarActivity {
    public static final String FRAGMENT_NAME = "fragmentName";
    public static final String FRAGMENT_TAG = "fragmentTAG";
    public static final String FRAGMENT_BUNDLE = "fragmentBundle";

    private String mFragmentName;
    private String mFragmentTAG;
    private Bundle mFragmentBundle;
    private Toolbar mToolbar;

    private Class<? extends BaseFragment> mToOpenFragmentClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_submit);
        initFragmentStack(R.id.activity_frame_ordersubmit_container);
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
                    mToOpenFragmentClass = (Class<? extends BaseFragment>) Class.forName(mFragmentName);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                if (mToOpenFragmentClass != null) {
                    //根据传递的fragment名字和参数加载fragment界面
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

    @Override
    protected void onNewIntent(Intent intent) {
        Log.v(TAG, "onNewIntent");
        setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void findViews() {
        //设置toolBar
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

    /**
     * The fragments shown here set their own title after this one.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //设置标题
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle("确认订单");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onSupportNavigateUp() {
        if (stack.size() <= 1) {
            finish();
        } else if (!stack.peek().onSupportNavigateUp()) {
            FragmentInfo upFragment = stack.peek().getNavigtionUpToFragment();
            if (upFragment != null) {
                setContentFragment(upFragment.clss, upFragment.tag, upFragment.args);
            } else {
                stack.pop();
            }
        }
        return true;
    }
}
