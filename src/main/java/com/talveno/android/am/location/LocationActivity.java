/*
 * Hosts the city chooser. It sets up the toolbar as an up-enabled action bar and puts CityFragment
 * in the fragment container. It also starts LocationManager's locating, which onDestroy stops
 * again.
 */
package com.talveno.android.am.location;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseActionBarActivity;

/**
 * 城市选择：显示CityFragment。选中的城市由CityFragment以结果码200和"city"返回。
 */
public class LocationActivity extends BaseActionBarActivity {

    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        // The fragment stack must know its container before initViews adds CityFragment to it.
        initFragmentStack(R.id.activity_location_container);
        findViews();
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_other_page);
        // Must run before initViews, which reads getSupportActionBar and would get null without
        // this.
        setSupportActionBar(mToolbar);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        setContentFragment(CityFragment.class, CityFragment.class.getSimpleName(), null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Locates again: CityFragment stops locating once a city is chosen.
        LocationManager.getInstance(this).initBaiduMap();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up simply closes the chooser and returns to whatever started it.
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        LocationManager.getInstance(this).stopBaiduMap();
        super.onDestroy();
    }
}
