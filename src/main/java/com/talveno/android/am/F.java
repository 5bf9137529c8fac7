/*
 * Holds a shared static cart-count string, plus a shortcut that opens a fragment class in a
 * second-level activity through FrameUtils and passes the bundle along.
 */
package com.talveno.android.am;

import android.app.Activity;
import android.os.Bundle;

import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.frame.utils.FrameUtils;

/** 管理数据类 */
public class F {

    /** 跳入下一页 */
    public static void startAct(Activity act, Class<? extends BaseFragment> toOpenFragmentClass,
            Bundle bundle) {
        FrameUtils.openFrameSecondLevelActivity(act, toOpenFragmentClass, bundle);
    }

    /** 购物车数量显示 */
    public static String cartNum;
}
