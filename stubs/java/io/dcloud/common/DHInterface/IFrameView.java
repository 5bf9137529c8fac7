/*
 * Plain stand-in for the DCloud 5+ SDK (io.dcloud, not served by any registry) that shows pages in
 * a WebView: the view a page or a web app puts on screen.
 */
package io.dcloud.common.DHInterface;

import android.view.View;

public interface IFrameView {

    /** The view to add to a layout: a page's WebView, or a web app's root view. */
    View obtainMainView();
}
