/*
 * Plain stand-in for the DCloud 5+ SDK (io.dcloud, not served by any registry) that shows pages in
 * a WebView: where web apps live on the device.
 */
package io.dcloud.common.util;

public class BaseInfo {

    /**
     * Folder of the web apps kept on the device (updated copies of the packaged ones), ending with
     * "/": the app's files/apps/ folder, set by EntryProxy.init.
     */
    public static String sBaseFsAppsPath;
}
