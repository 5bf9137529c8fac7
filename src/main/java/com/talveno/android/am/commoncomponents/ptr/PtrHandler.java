package com.talveno.android.am.commoncomponents.ptr;

import android.view.View;

/**
 * The owner's side of a pull-to-refresh: whether a pull may start, and the refresh itself.
 */
public interface PtrHandler {

    /** Whether pulling down may move the header now (e.g. the content is at its top). */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /** The header was released past the refresh line: load, then call frame.refreshComplete(). */
    void onRefreshBegin(PtrFrameLayout frame);
}
