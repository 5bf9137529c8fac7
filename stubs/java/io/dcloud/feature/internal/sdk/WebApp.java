/*
 * Plain stand-in for the DCloud 5+ SDK (io.dcloud, not served by any registry) that shows pages in
 * a WebView: a web app packaged in assets, shown as a root view holding its first page.
 */
package io.dcloud.feature.internal.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.IFrameView;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.IWebviewStateListener;

class WebApp implements IApp, IFrameView {

    private final FrameLayout mRootView;
    private final PageWebview mFirstPage;
    private final String mAppId;
    private final String mFirstPageUrl;
    private IAppStatusListener mStatusListener;
    private View mSplashView;

    /** appRootDir is the app's folder in assets, e.g. "/apps/MyApp". */
    WebApp(Activity activity, String appRootDir, IWebviewStateListener listener, final IOnCreateSplashView splash) {
        String dir = appRootDir.startsWith("/") ? appRootDir : "/" + appRootDir;
        while (dir.length() > 1 && dir.endsWith("/")) {
            dir = dir.substring(0, dir.length() - 1);
        }
        mAppId = dir.substring(dir.lastIndexOf('/') + 1);
        mFirstPageUrl = "file:///android_asset" + dir + "/www/index.html";

        mRootView = new FrameLayout(activity);
        mFirstPage = new PageWebview(activity, this, listener);
        mRootView.addView(mFirstPage.obtainMainView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (splash != null) {
            Object splashView = splash.onCreateSplash(activity);
            if (splashView instanceof View) {
                mSplashView = (View) splashView;
                mRootView.addView(mSplashView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // the splash closes once the first page has loaded
            mFirstPage.setOnFirstFinish(new Runnable() {
                @Override
                public void run() {
                    if (mSplashView != null) {
                        mRootView.removeView(mSplashView);
                        mSplashView = null;
                    }
                    splash.onCloseSplash();
                }
            });
        }
    }

    String getAppId() {
        return mAppId;
    }

    PageWebview getFirstPage() {
        return mFirstPage;
    }

    /** Tells the status listener the app has started and loads the first page. */
    void start() {
        if (mStatusListener != null) {
            mStatusListener.onStart();
        }
        mFirstPage.load(mFirstPageUrl);
    }

    @Override
    public void setIAppStatusListener(IAppStatusListener listener) {
        mStatusListener = listener;
    }

    @Override
    public IFrameView obtainWebAppRootView() {
        return this;
    }

    @Override
    public View obtainMainView() {
        return mRootView;
    }
}
