/*
 * Plain stand-in for the DCloud 5+ SDK (io.dcloud, not served by any registry) that shows pages in
 * a WebView: a web app started by SDK.startWebApp from its packaged folder.
 */
package io.dcloud.common.DHInterface;

public interface IApp {

    void setIAppStatusListener(IAppStatusListener listener);

    /** The app's root view, which holds its pages (and its splash view while that shows). */
    IFrameView obtainWebAppRootView();

    interface IAppStatusListener {

        /** The app has started: its first page is there (SDK.obatinFirstPage) and loading. */
        void onStart();

        /** Never called here: nothing stops a web app in the stand-in. */
        boolean onStop();

        /** Never called here: the stand-in runs one app at a time. */
        void onPause(IApp fromApp, IApp toApp);
    }
}
