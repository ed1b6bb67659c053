/*
 * Stands in for androidx.webkit's JsReplyProxy implementation: posts a message back to the page
 * script through the WebView's boundary interface.
 */
package webview;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

public final class JsReplyProxy {
    public final JsReplyProxyBoundaryInterface boundary;

    public JsReplyProxy(JsReplyProxyBoundaryInterface boundary) {
        this.boundary = boundary;
    }

    public void postMessage(String message) {
        boundary.postMessage(message);
    }
}
