/*
 * Plain stand-in for the DCloud 5+ SDK (io.dcloud, not served by any registry) that shows pages in
 * a WebView: the entry a screen starts the core through. The core has nothing to load here; it
 * only tells the listener it is there, after which SDK makes WebView pages.
 */
package io.dcloud;

import android.app.Activity;
import android.os.Bundle;

import java.io.File;

import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.util.BaseInfo;
import io.dcloud.feature.internal.sdk.SDK;

public class EntryProxy {

    private static EntryProxy sInstance;
    // started once per process, by the first onCreate
    private static ICore sCore;

    private final ICore.ICoreStatusListener mListener;

    private EntryProxy(ICore.ICoreStatusListener listener) {
        mListener = listener;
    }

    /** Makes the proxy for activity's screen; the core starts in onCreate. */
    public static EntryProxy init(Activity activity, ICore.ICoreStatusListener listener) {
        BaseInfo.sBaseFsAppsPath = new File(activity.getFilesDir(), "apps").getPath() + "/";
        sInstance = new EntryProxy(listener);
        return sInstance;
    }

    /** The proxy last made by init, or null before the first. */
    public static EntryProxy getInstnace() {
        return sInstance;
    }

    /** The running core, or null until the first onCreate has started it. */
    public ICore getCoreHandler() {
        return sCore;
    }

    /**
     * Starts the core when it isn't running yet, telling the listener onCoreReady, then
     * onCoreInitEnd. A core that is already running is not started again and the listener hears
     * nothing: it finds the core through getInstnace().getCoreHandler() itself. Only the webview
     * mode is known here, so no splash view is asked for.
     */
    public void onCreate(Bundle savedInstanceState, SDK.IntegratedMode mode, IOnCreateSplashView splashView) {
        if (sCore != null) {
            return;
        }
        sCore = new Core();
        mListener.onCoreReady(sCore);
        mListener.onCoreInitEnd(sCore);
    }

    private static class Core implements ICore {
    }
}
