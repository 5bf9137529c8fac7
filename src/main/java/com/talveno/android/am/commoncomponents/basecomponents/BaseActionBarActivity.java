/*
 * Base for action-bar activities that show fragments through a FragmentStack: initFragmentStack
 * must run before setContentFragment, which pushes onto that stack, and back presses go to the
 * stack first.
 */
package com.talveno.android.am.commoncomponents.basecomponents;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * Activities with an action bar that host a stack of fragments in the container given to
 * initFragmentStack. Subclasses call findViews, initViews and initData themselves.
 */
public abstract class BaseActionBarActivity extends AppCompatActivity {

    /**
     * Per instance, so it holds the runtime subclass's name.
     */
    protected String TAG = getClass().getSimpleName();

    protected FragmentStack stack;

    protected abstract void findViews();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    protected void initFragmentStack(int containerId) {
        stack = new FragmentStack(this, containerId);
    }

    public void setContentFragment(Class<? extends BaseFragment> cls, String tag, Bundle args) {
        stack.push(cls, tag, args);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // No stack, or a stack that leaves back to the host (one fragment or none, and not
        // consumed), falls back to the activity's default back handling.
        if (stack == null || !stack.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
