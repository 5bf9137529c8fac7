/*
 * Empty subclass that reuses the home page web activity under this package.
 */
package com.talveno.android.am.pay.channel.view;

public class IndexWebActivity extends com.talveno.android.am.homepage.IndexWebActivity {

}
