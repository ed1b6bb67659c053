/*
 * Stands in for the WebView support library's JsReplyProxy boundary interface (androidx.webkit,
 * not in this build): the WebView side that receives a reply posted to a page's script.
 */
package org.chromium.support_lib_boundary;

public interface JsReplyProxyBoundaryInterface {
    void postMessage(String message);
}
