/*
 * Base for fragments hosted by either base activity. onCreate registers a handler in F.mHandlers
 * under the simple class name and onDestroy removes it. setContentFragment, popBackStack and
 * setTitle reach whichever host kind the fragment is in. The boolean hooks default to false,
 * leaving back, Up and stack clearing to FragmentStack and the host.
 */
package com.talveno.android.am.commoncomponents.basecomponents;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.talveno.android.am.commoncomponents.F;
import com.talveno.android.am.commoncomponents.utils.MyHandlerMessage;

/**
 * The app's fragments: shown in a host's fragment stack and reached by F.sendAll under their
 * simple class name. Subclasses call findViews, initViews and initData themselves.
 */
public abstract class BaseFragment extends Fragment {

    private MyHandlerMessage mHandlerMessage;

    protected abstract void findViews(View view);

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    /** Where Up leads from here; null: the fragment below. */
    public abstract FragmentInfo getNavigtionUpToFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);
        mHandlerMessage = new MyHandlerMessage(this);
        // Keyed by simple class name, not by instance, so two live fragments of one class compete
        // for one key.
        F.mHandlers.put(getClass().getSimpleName(), mHandlerMessage);
    }

    @Override
    public void onDestroy() {
        // Removes the entry only while it still holds this fragment's handler, so an older
        // instance destroyed after a newer one of the same class registered leaves the newer one's
        // entry.
        if (F.mHandlers.get(getClass().getSimpleName()) == mHandlerMessage) {
            F.mHandlers.remove(getClass().getSimpleName());
        }
        super.onDestroy();
    }

    /** true: the fragment consumed the back key. */
    public boolean onBackPressed() {
        return false;
    }

    /** true: the fragment handled Up itself. */
    public boolean onSupportNavigateUp() {
        return false;
    }

    /** true: the host's stack is cleared when this fragment is shown. */
    public boolean isCleanStack() {
        return false;
    }

    /** A message sent by F.sendAll to this fragment's name. */
    public void disMsg(Object obj, int what) {
    }

    public void setContentFragment(Class<? extends BaseFragment> cls, String tag, Bundle args) {
        Activity activity = getActivity();
        // Neither host kind, or no activity when detached: the call does nothing.
        if (activity instanceof BaseActionBarActivity) {
            ((BaseActionBarActivity) activity).setContentFragment(cls, tag, args);
        } else if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).replaceFragment(cls, tag, args);
        }
    }

    public void popBackStack() {
        Activity activity = getActivity();
        if (activity instanceof BaseActionBarActivity) {
            ((BaseActionBarActivity) activity).stack.pop();
        } else if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).stack.pop();
        }
    }

    public void setTitle(int resId) {
        setTitle(getString(resId));
    }

    public void setTitle(String title) {
        Activity activity = getActivity();
        // Prefers the support action bar; an activity without one, such as a BaseFragmentActivity,
        // gets the window title instead.
        ActionBar actionBar = activity instanceof AppCompatActivity
                ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (actionBar != null) {
            actionBar.setTitle(title);
        } else if (activity != null) {
            activity.setTitle(title);
        }
    }

    public void showToast(String msg) {
        // Skipped when detached, as there is no context for the toast.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
