/*
 * Plain stand-in for the DCloud 5+ SDK (io.dcloud, not served by any registry) that shows pages in
 * a WebView: the core handler that EntryProxy starts, and the listener that hears it start.
 */
package io.dcloud.common.DHInterface;

public interface ICore {

    /**
     * Told once per process, in this order: onCoreReady (the SDK may be set up), then
     * onCoreInitEnd (pages may be created).
     */
    interface ICoreStatusListener {

        void onCoreInitEnd(ICore coreHandler);

        void onCoreReady(ICore coreHandler);

        /** Never asked here: the stand-in's core runs as long as the process. */
        boolean onCoreStop();
    }
}
