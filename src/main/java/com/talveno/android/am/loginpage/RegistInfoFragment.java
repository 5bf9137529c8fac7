/*
 * Shows the registration terms as a static layout and only sets the action bar title. It finds no
 * views, loads no data and names no up-navigation target.
 */
package com.talveno.android.am.loginpage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;

/**
 * 用户注册协议: the terms a user agrees to by registering, opened from RegistPhoneFragment.
 */
public class RegistInfoFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without a container there is nothing to show the terms in, so no view is made and
        // onViewCreated is not called.
        if (container == null) {
            return null;
        }
        return inflater.inflate(R.layout.fragment_regist_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The title is the only setup this screen does; everything else comes from the inflated
        // layout.
        setTitle(R.string.actionbar_regist_info);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }
}
