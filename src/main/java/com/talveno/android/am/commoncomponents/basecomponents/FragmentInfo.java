/*
 * Plain holder with public fields and no checks; every field is null until set.
 */
package com.talveno.android.am.commoncomponents.basecomponents;

import android.os.Bundle;

/**
 * A fragment to open: its class, tag and arguments.
 */
public class FragmentInfo {

    public Class<? extends BaseFragment> clss;
    public String tag;
    public Bundle args;
}
