/*
 * Plain stand-in for the DCloud 5+ SDK (io.dcloud, not served by any registry) that shows pages in
 * a WebView: hears a page's states.
 */
package io.dcloud.common.DHInterface;

public interface IWebviewStateListener {

    /**
     * status -1: the page is made and not loading yet, pArgs is its IWebview;
     * 1: the page has finished loading, pArgs is its IWebview;
     * 3: loading goes on, pArgs is the progress (an Integer from 0 to 100).
     */
    Object onCallBack(int status, Object pArgs);
}
