/*
 * Decides whether a pull-to-refresh may start by asking the content view, and the children of any
 * wrapper inside it, whether they can still scroll up; subclasses only supply onRefreshBegin.
 */
package com.talveno.android.am.commoncomponents.ptr;

import android.support.v4.view.ScrollingView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

/**
 * A PtrHandler that lets the pull start whenever the content can't scroll up any more.
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }

    /** True when neither the content nor a shown view inside it can scroll up. */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        // frame and header are not consulted; the answer rests only on the content's view tree.
        return !canChildScrollUp(content);
    }

    private static boolean canChildScrollUp(View view) {
        // A null, invisible or gone view counts as unable to scroll, so it never holds back the
        // pull.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Direction -1 asks about scrolling toward the top; true means content is scrolled away
        // above, so the pull must wait.
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof AdapterView || view instanceof ScrollView || view instanceof ScrollingView) {
            // A scrolling view answers for its rows.
            return false;
        }
        // A wrapper (e.g. a layout holding a list and its empty text): look at what it holds.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Any one visible descendant that can scroll up blocks the pull, searched depth
                // first in child order.
                if (canChildScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
