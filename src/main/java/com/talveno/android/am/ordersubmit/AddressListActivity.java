/*
 * Hosts one fragment chosen at launch. The intent extras give its class name, tag and argument
 * bundle, and onCreate loads it into the activity's fragment container through setContentFragment.
 * Missing extras or an empty class name show a toast and finish the activity. The toolbar becomes
 * the support action bar with an up button and gets the title "收货人信息" when the options menu is
 * built. Up presses are routed through the inherited fragment stack.
 */
package com.talveno.android.am.ordersubmit;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.log.LogUtils;
import com.talveno.android.am.core.utils.StringUtils;

/**
 * 收货人选择界面，独立出来的容器页面
 */
public class AddressListActivity extends BaseActionBarActivity {
    /**
     * Extras keys a caller uses to name the fragment class, its tag and its argument bundle.
     */
    public static final String FRAGMENT_NAME = "fragmentName";
    public static final String FRAGMENT_TAG = "fragmentTAG";
    public static final String FRAGMENT_BUNDLE = "fragmentBundle";

    private String mFragmentName;
    private String mFragmentTAG;
    private Bundle mFragmentBundle;
    private Toolbar mToolbar;
    private CharSequence mTitle;

    private Class<? extends BaseFragment> mToOpenFragmentClass;

    /**
     * Order matters here: the fragment stack is bound to its container before any fragment is
     * loaded. findViews runs before initViews because initViews reads the action bar that
     * findViews installs.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);

        initFragmentStack(R.id.activity_frame_editaddr_container);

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
                    // The cast is unchecked, so the class is not tested against BaseFragment at
                    // this point. On ClassNotFoundException the trace is printed and
                    // mToOpenFragmentClass keeps its prior value, null on first creation, which is
                    // then passed to setContentFragment.
                    mToOpenFragmentClass = (Class<? extends BaseFragment>) Class.forName(mFragmentName);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                //根据传递的fragment名字和参数加载fragment界面
                setContentFragment(mToOpenFragmentClass, mFragmentTAG, mFragmentBundle);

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
    protected void findViews() {
        //设置toolBar
        mToolbar = (Toolbar) findViewById(R.id.toolbar_other_page);
        setSupportActionBar(mToolbar);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Relies on findViews having already made the toolbar the support action bar.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        mTitle = getTitle();

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * The title is set each time the options menu is built, so it is fixed text whatever fragment
     * is hosted.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        //设置标题
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);//显示标题
        actionBar.setTitle("收货人信息");
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * With at most one fragment on the stack, up closes the activity. Otherwise the top fragment
     * handles up first. If it declines, it is asked for a fragment to go up to; that fragment is
     * shown if given, and otherwise the top is popped. AddressListFragment returns null there, so
     * it is popped. Returning true marks the event handled in every case.
     */
    public boolean onSupportNavigateUp() {
        LogUtils.e("onSupportNavigateUp");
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
