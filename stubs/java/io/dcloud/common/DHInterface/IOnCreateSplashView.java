/*
 * Plain stand-in for the DCloud 5+ SDK (io.dcloud, not served by any registry) that shows pages in
 * a WebView: asked for a splash view when a web app starts, told when the first page has loaded.
 */
package io.dcloud.common.DHInterface;

import android.content.Context;

public interface IOnCreateSplashView {

    /** Returns a View to show over the app until its first page has loaded, or null for none. */
    Object onCreateSplash(Context context);

    void onCloseSplash();
}
