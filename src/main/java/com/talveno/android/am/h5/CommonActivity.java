/*
 * Activity that hosts a single CommonTab and passes it the Request sent in the launching intent.
 * It first commits the fragment, then assigns the request, then shows a waiting dialog if the
 * request asks for one; the dialog is dismissed when the activity is destroyed.
 */
package com.talveno.android.am.h5;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.talveno.android.am.R;

public class CommonActivity extends BaseActivity {
    private FragmentManager fragmentManager;
    private CommonTab commonTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_activity_common);
        fragmentManager = getSupportFragmentManager();
        initFragment();
        // The request is assigned after commitAllowingStateLoss, and the commit is applied later,
        // so it is in place before the fragment's onCreateView calls getUrl.
        Request passValue = (Request) getIntent().getSerializableExtra("request");
        baseFragment.request = passValue;
        showDialog();
    }

    private void initFragment() {
        FragmentTransaction ft = fragmentManager.beginTransaction();

        if (commonTab == null)
            commonTab = new CommonTab();

        baseFragment = commonTab;
        ft.add(R.id.id_content, commonTab);
        // Allowing state loss lets the commit go through even after the activity's state has been
        // saved.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog opened by showDialog, if there is one.
        canelDialog();
    }


}
