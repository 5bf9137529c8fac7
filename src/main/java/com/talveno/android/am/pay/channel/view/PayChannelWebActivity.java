/*
 * Web browser activity for payment channel pages; it adds only three string key constants naming a
 * fragment, its tag and its bundle.
 */
package com.talveno.android.am.pay.channel.view;

import com.talveno.android.am.webbrowser.WebBrowserActivity;

/**
 * 
 * 功能描述:支付渠道网页
 * 
 */
public class PayChannelWebActivity extends WebBrowserActivity {

	public static final String FRAGMENT_NAME = "fragmentName";
    public static final String FRAGMENT_TAG = "fragmentTAG";
	public static final String FRAGMENT_BUNDLE = "fragmentBundle";

}
