/*
 * Plain stand-in for the DCloud 5+ SDK (io.dcloud, not served by any registry) that shows pages in
 * a WebView: the base of a native feature that pages call by name. The stand-in's plain WebView
 * has no bridge to features, so a feature's methods are reached only from Java.
 */
package io.dcloud.common.DHInterface;

public class StandardFeature {
}
