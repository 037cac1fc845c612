// Stand-in for Chromium WebView support-library boundary interface JsReplyProxyBoundaryInterface: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package org.chromium.support_lib_boundary;

public interface JsReplyProxyBoundaryInterface {
    Object getOrCreatePeer(Object creator);
}
