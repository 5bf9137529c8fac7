/*
 * Web-app fragment whose page name comes from request.url and whose title is set through setTitle;
 * it turns on every IsWebApp path in BaseFragment.
 */
package com.talveno.android.am.h5;

import com.talveno.android.am.R;

public class CommonTab extends BaseFragment {

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUrl() {
        // The request must be assigned before any call, or this throws NullPointerException.
        return request.url;
    }

    @Override
    public int getResourceId() {
        return R.layout.h5_common_tab;
    }

    @Override
    public boolean IsWebApp() {
        return true;
    }
}
