/*
 * Plain stand-in for the DCloud 5+ SDK (io.dcloud, not served by any registry) that shows pages in
 * a WebView: one page, shown in an android.webkit.WebView.
 */
package io.dcloud.common.DHInterface;

import android.view.View;
import android.webkit.WebView;

public interface IWebview {

    /** The page's frame; its main view is the WebView itself. */
    IFrameView obtainFrameView();

    WebView obtainWebview();

    /** Told when the root view the page sits in has been laid out again. */
    void onRootViewGlobalLayout(View rootView);

    /** The web app the page belongs to, or null for a page made by SDK.createWebview. */
    IApp obtainApp();
}
