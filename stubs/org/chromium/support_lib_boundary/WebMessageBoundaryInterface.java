// Stand-in for Chromium WebView support-library boundary interface WebMessageBoundaryInterface: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package org.chromium.support_lib_boundary;

import java.lang.reflect.InvocationHandler;

public interface WebMessageBoundaryInterface {
    InvocationHandler[] getPorts();

    String getData();

    InvocationHandler getMessagePayload();
}
