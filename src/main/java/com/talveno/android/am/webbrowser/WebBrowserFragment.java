/*
 * Shows one web page in a WebView. onCreate picks the page from the "type" argument: either one of
 * two fixed pages under the WAP prefix with fixed titles, or a URL and title given by the caller.
 * onViewCreated finds the views, turns on JavaScript and DOM storage and keeps navigation inside
 * the view, then loads the URL. The title the page reports is kept in mPageTitle and goes to the
 * bar whenever no title was given, both when it arrives and when the options menu is built. Back
 * first steps through the WebView's history before the fragment handles it.
 */
package com.talveno.android.am.webbrowser;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.talveno.android.am.R;
import com.talveno.android.am.commoncomponents.basecomponents.BaseFragment;
import com.talveno.android.am.commoncomponents.basecomponents.FragmentInfo;
import com.talveno.android.am.commoncomponents.constants.ConstantsNetInterface;
import com.talveno.android.am.core.log.Log;
import com.talveno.android.am.core.utils.StringUtils;

/**
 * 网页浏览。参数"type"：
 * 1 可能产生的额外费用说明页，2 运费说明页（都在h5前缀下），3 "web_url"的网页，标题"web_title"
 * （为空时用网页标题）。
 */
public class WebBrowserFragment extends BaseFragment {

    public static final String TAG = WebBrowserFragment.class.getSimpleName();

    /**
     * Values of the "type" argument. Each one fixes where mUrl and mTitle come from in onCreate.
     */
    public static final int TYPE_EXTRA_COST = 1;
    public static final int TYPE_FREIGHT = 2;
    public static final int TYPE_URL = 3;

    /** 可能产生的额外费用 */
    public static final String EXTRA_COST_PATH = "/hybrid/h5/extracost/index.html";
    /** 运费说明 (the path of WebBrowserActivity.WEB_URL) */
    public static final String FREIGHT_PATH = "/hybrid/h5/freight/index.html";

    private ProgressBar mProgressBar;
    private WebView mWebView;

    private String mUrl;
    /**
     * Null or empty means the page's own title is shown instead.
     */
    private String mTitle;
    /** The page's own title, shown when none is given. */
    private String mPageTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments type is 0, which matches no case, so mUrl stays null and initData
        // later shows a toast.
        int type = args != null ? args.getInt("type") : 0;
        switch (type) {
            case TYPE_EXTRA_COST:
                mUrl = ConstantsNetInterface.getWapPrefix() + EXTRA_COST_PATH;
                mTitle = "可能产生的额外费用";
                break;
            case TYPE_FREIGHT:
                mUrl = ConstantsNetInterface.getWapPrefix() + FREIGHT_PATH;
                mTitle = "运费说明";
                break;
            case TYPE_URL:
                // args is non-null here, because type 3 can only have come from it; either key may
                // be absent, which leaves mUrl or mTitle null.
                mUrl = args.getString("web_url");
                mTitle = args.getString("web_title");
                break;
            default:
                break;
        }
        Log.v(TAG, "type:" + type + " url:" + mUrl);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_browser, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initViews needs mWebView from findViews, and initData loads only
        // after the clients are set, so progress and title callbacks already see the first load.
        findViews(view);
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        mProgressBar = (ProgressBar) view.findViewById(R.id.web_browser_progress);
        mWebView = (WebView) view.findViewById(R.id.web_browser_webview);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this page.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // At 100 the bar is hidden; any lower value, such as when a link starts a new
                // load, shows it again.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Without a given title the page names itself.
                mPageTitle = title;
                // isAdded and !isHidden keep a late callback from touching the bar after the
                // fragment has gone or been hidden; mPageTitle is still kept for
                // onCreateOptionsMenu.
                if (StringUtils.isEmpty(mTitle) && isAdded() && !isHidden()) {
                    setTitle(title);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // mUrl is null for an unknown type, and for type 3 without web_url; the method returns
        // before loadUrl, so the WebView stays blank.
        if (StringUtils.isEmpty(mUrl)) {
            showToast("网页地址为空");
            return;
        }
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // A given title wins. Otherwise the page's title received so far is used, or an empty bar
        // while none has arrived.
        if (!StringUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        } else {
            setTitle(mPageTitle == null ? "" : mPageTitle);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /** Back walks the page history first. */
    @Override
    public boolean onBackPressed() {
        // mWebView is null if the view was never created, and then Back goes straight to the base
        // class.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed before the base class tears the view down, while it is still in
        // place.
        mWebView.destroy();
        super.onDestroyView();
    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }
}
