/*
 * Hosts a single fragment whose class is named in the launching Intent's extras, under a toolbar
 * titled for the message centre. onCreate reads the fragment class name, tag and argument bundle,
 * loads the class by reflection and hands it to the base class's fragment stack. Missing extras or
 * an empty name close the activity with a toast. Up navigation walks that stack back before
 * finishing.
 */
package com.talveno.android.am.messagepage;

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

public class MessageActivity extends BaseActionBarActivity {

    public static final String FRAGMENT_NAME = "fragmentName";
    public static final String FRAGMENT_TAG = "fragmentTAG";
    public static final String FRAGMENT_BUNDLE = "fragmentBundle";
    public static final String WEB_URL = "http://shop.example/hybrid/h5/freight/index.html";
    private Class<? extends BaseFragment> mToOpenFragmentClass;
    private String mFragmentName;
    private String mFragmentTAG;
    private Bundle mFragmentBundle;
    private Toolbar mToolbar;
    private CharSequence mTitle;

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * The order matters: setContentView must come first so the container and toolbar exist for
     * initFragmentStack and findViews. findViews then installs the toolbar as the action bar
     * before initViews reads it, since getSupportActionBar would otherwise return null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initFragmentStack(R.id.activity_frame_message_container);
        findViews();
        initViews(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mFragmentName = bundle.getString(FRAGMENT_NAME);
            mFragmentTAG = bundle.getString(FRAGMENT_TAG);
            mFragmentBundle = bundle.getBundle(FRAGMENT_BUNDLE);
            Log.v(TAG, "mFragmentName:" + mFragmentName);
            // The name must be the fully qualified name of a BaseFragment subclass, because
            // Class.forName resolves it and the result is cast without a check.
            if (!StringUtils.isEmpty(mFragmentName)) {
                try {
                    mToOpenFragmentClass = (Class<? extends BaseFragment>) Class.forName(mFragmentName);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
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


    /**
     * Replaces the stored Intent so later getIntent calls see the new extras; the fragment opened
     * in onCreate is not changed here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Log.v(TAG, "onNewIntent");
        setIntent(intent);
        super.onNewIntent(intent);
    }

    /**
     * Always reports the event as handled. With two or more fragments, the top one may handle it
     * itself; otherwise it names a fragment to show, or it is popped.
     */
    @Override
    public boolean onSupportNavigateUp() {
        if (stack.size() <= 1) {
            // only one fragment left: close the activity
            finish();
        } else {
            if (!stack.peek().onSupportNavigateUp()) {
                // the fragment did not handle navigating up itself
                FragmentInfo upFragment = stack.peek().getNavigtionUpToFragment();
                if (upFragment != null) {
                    setContentFragment(upFragment.clss, upFragment.tag, upFragment.args);
                } else {
                    stack.pop();
                }
            }
        }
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
        mTitle = getTitle();
    }

    /**
     * Sets the title each time the menu is built, so it replaces the activity title read in
     * initViews.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle("消息中心");
        return super.onCreateOptionsMenu(menu);
    }
}
