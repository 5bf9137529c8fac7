/*
 * Plain stand-in for the DCloud 5+ SDK (io.dcloud, not served by any registry) that shows pages in
 * a WebView: one page, an android.webkit.WebView that is also its own main view.
 */
package io.dcloud.feature.internal.sdk;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.IFrameView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;

class PageWebview implements IWebview, IFrameView {

    private static final int ON_PAGE_FINISHED = 1;
    private static final int ON_PROGRESS_CHANGED = 3;

    private final WebView mWebView;
    private final IApp mApp;
    private final IWebviewStateListener mListener;
    private Runnable mOnFirstFinish;

    PageWebview(Activity activity, IApp app, IWebviewStateListener listener) {
        mApp = app;
        mListener = listener;
        mWebView = new WebView(activity);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // links open in this page, not in a browser
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mListener.onCallBack(ON_PAGE_FINISHED, PageWebview.this);
                if (mOnFirstFinish != null) {
                    Runnable r = mOnFirstFinish;
                    mOnFirstFinish = null;
                    r.run();
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mListener.onCallBack(ON_PROGRESS_CHANGED, newProgress);
            }
        });
    }

    /** Loads url; a path on the device ("/...") is loaded as a file: address. */
    void load(String url) {
        if (url.startsWith("/")) {
            url = "file://" + url;
        }
        mWebView.loadUrl(url);
    }

    /** Runs r once, after the listener has heard the first "page finished". */
    void setOnFirstFinish(Runnable r) {
        mOnFirstFinish = r;
    }

    @Override
    public IFrameView obtainFrameView() {
        return this;
    }

    @Override
    public View obtainMainView() {
        return mWebView;
    }

    @Override
    public WebView obtainWebview() {
        return mWebView;
    }

    /** Nothing to do: the WebView sits in the root's layout, which sizes it. */
    @Override
    public void onRootViewGlobalLayout(View rootView) {
    }

    @Override
    public IApp obtainApp() {
        return mApp;
    }
}
