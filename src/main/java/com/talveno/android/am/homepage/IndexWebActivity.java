/*
 * Opens the URL from the intent extra in a WebView with JavaScript and DOM storage on. A bar shows
 * load progress and hides at 100, and the page title goes into the toolbar. Back walks the WebView
 * history before leaving, while the toolbar's up arrow finishes at once. A missing or empty URL
 * finishes the activity right after setup.
 */
package com.talveno.android.am.homepage;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.talveno.android.am.R;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.utils.StringUtils;

/**
 * 首页广告网页：显示传入的"url"，标题为网页标题
 */
public class IndexWebActivity extends AppCompatActivity {

    private static final String TAG = "IndexWebActivity";

    public static final String URL = "url";

    private Toolbar mToolbar;
    private ProgressBar mProgressBar;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_web);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_other_page);
        mProgressBar = (ProgressBar) findViewById(R.id.index_web_progress);
        mWebView = (WebView) findViewById(R.id.index_web_webview);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Stays blank until onReceivedTitle supplies the page title.
        actionBar.setTitle("");

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this page.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                getSupportActionBar().setTitle(title);
            }
        });

        String url = getIntent().getStringExtra(URL);
        Log.v(TAG, "url:" + url);
        // Finishing here happens after the WebView is configured; onDestroy still destroys it.
        if (StringUtils.isEmpty(url)) {
            finish();
            return;
        }
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView's page and resources when the activity goes away.
        mWebView.destroy();
        super.onDestroy();
    }
}
