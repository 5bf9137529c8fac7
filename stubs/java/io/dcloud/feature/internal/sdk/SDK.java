/*
 * Plain stand-in for the DCloud 5+ SDK (io.dcloud, not served by any registry) that shows pages in
 * a WebView: makes pages (a WebView each) and web apps (a root view holding their first page) and
 * puts them on screen.
 */
package io.dcloud.feature.internal.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;

public class SDK {

    /** How the core is embedded: WEBVIEW, pages inside the host's own layout. */
    public enum IntegratedMode {
        WEBVIEW
    }

    // id of the page or web app made last
    private static String sRunningAppId = "";

    /** Nothing to set up: pages need nothing from the core here. */
    public static void initSDK(ICore coreHandler) {
    }

    /** Nothing to request: the stand-in offers pages no native features. */
    public static void requestAllFeature() {
    }

    /**
     * Makes a page for url (a web address, a file: or file:///android_asset/ address, or a path
     * on the device) with the id appid. listener hears -1 with the page before this returns, then
     * 3 as it loads and 1 when it has loaded.
     */
    public static IWebview createWebview(Activity activity, String url, String appid, IWebviewStateListener listener) {
        sRunningAppId = appid;
        PageWebview page = new PageWebview(activity, null, listener);
        listener.onCallBack(-1, page);
        page.load(url);
        return page;
    }

    /** Adds the page's view to root, filling it unless the view has layout params of its own. */
    public static void attach(ViewGroup root, IWebview webview) {
        View view = webview.obtainFrameView().obtainMainView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        root.addView(view, params);
    }

    /** The id of the page or web app made last, "" before any. */
    public static String obtainCurrentRunnbingAppId() {
        return sRunningAppId;
    }

    /**
     * Starts the web app packaged in assets under appRootDir (e.g. "/apps/MyApp"): its first page
     * is www/index.html there and its id the folder's name. splash is asked for a splash view,
     * listener hears -1 with the first page before this returns; after that (on the main thread)
     * the app's status listener hears onStart and the page loads; when it has loaded, listener
     * hears 1 and splash onCloseSplash. The launch data goes nowhere: a plain WebView has no
     * runtime to hand it to.
     */
    public static IApp startWebApp(Activity activity, String appRootDir, String data,
                                   IWebviewStateListener listener, IOnCreateSplashView splash) {
        final WebApp app = new WebApp(activity, appRootDir, listener, splash);
        sRunningAppId = app.getAppId();
        listener.onCallBack(-1, app.getFirstPage());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                app.start();
            }
        });
        return app;
    }

    /** The first page of app, or null when app wasn't started by startWebApp. */
    public static IWebview obatinFirstPage(IApp app) {
        if (app instanceof WebApp) {
            return ((WebApp) app).getFirstPage();
        }
        return null;
    }
}
