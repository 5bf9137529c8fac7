/*
 * Keeps the host's fragments in a list whose last entry is the visible one and mirrors each change
 * in one FragmentTransaction. push detaches the top (or removes all for a cleaning fragment) and
 * adds the new one; pop removes the top and attaches the one below. onBackPressed lets the top
 * fragment consume back before popping, and returns false once only one fragment is left.
 */
package com.talveno.android.am.commoncomponents.basecomponents;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragments a host activity shows in its container, the top one visible. The ones below keep
 * their state but not their views: a fragment shown again builds its view again (onViewCreated),
 * as the app's fragments expect when they come back.
 */
public class FragmentStack {

    private final FragmentActivity mActivity;
    private final int mContainerId;
    private final List<BaseFragment> mFragments = new ArrayList<BaseFragment>();

    public FragmentStack(FragmentActivity activity, int containerId) {
        mActivity = activity;
        mContainerId = containerId;
    }

    /** Shows a new fragment of the class on top; a fragment that cleans the stack is shown alone. */
    public void push(Class<? extends BaseFragment> cls, String tag, Bundle args) {
        BaseFragment fragment;
        try {
            // Needs a public no-argument constructor; reflection failures become
            // IllegalArgumentException.
            fragment = cls.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("can't create " + cls, e);
        }
        fragment.setArguments(args);
        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
        // Asked after setArguments, so the answer may depend on the arguments.
        if (fragment.isCleanStack()) {
            for (BaseFragment old : mFragments) {
                transaction.remove(old);
            }
            mFragments.clear();
        } else if (!mFragments.isEmpty()) {
            transaction.detach(peek());
        }
        transaction.add(mContainerId, fragment, tag);
        // Commits even after the activity saved its state, so these changes may be lost on
        // restore; the list is updated at once while the transaction runs later.
        transaction.commitAllowingStateLoss();
        mFragments.add(fragment);
    }

    /** Removes the top fragment and shows the one below; the activity finishes when none is left. */
    public void pop() {
        if (mFragments.isEmpty()) {
            return;
        }
        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
        transaction.remove(mFragments.remove(mFragments.size() - 1));
        if (!mFragments.isEmpty()) {
            transaction.attach(peek());
        }
        transaction.commitAllowingStateLoss();
        // Popping the last fragment finishes the activity instead of leaving an empty container.
        if (mFragments.isEmpty()) {
            mActivity.finish();
        }
    }

    /** Back: the top fragment consumes it, or the one below comes back; false leaves it to the host. */
    public boolean onBackPressed() {
        if (!mFragments.isEmpty() && peek().onBackPressed()) {
            return true;
        }
        // A single fragment returns false, so the host's default back runs.
        if (mFragments.size() > 1) {
            pop();
            return true;
        }
        return false;
    }

    public BaseFragment peek() {
        return mFragments.isEmpty() ? null : mFragments.get(mFragments.size() - 1);
    }

    public int size() {
        return mFragments.size();
    }
}
