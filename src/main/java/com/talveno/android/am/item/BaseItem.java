/*
 * Base for list-row holders: keeps a row's view and context, and ignores clicks.
 */
package com.talveno.android.am.item;

import android.content.Context;
import android.view.View;

public class BaseItem implements View.OnClickListener {

    protected Context context;
    protected View contentview;

    public BaseItem() {

    }
    @Override
    public void onClick(View v) {
    }
}
