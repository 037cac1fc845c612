// Stand-in for Chromium WebView support-library boundary interface WebMessagePayloadBoundaryInterface: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package org.chromium.support_lib_boundary;

public interface WebMessagePayloadBoundaryInterface {
    int getType();

    String getAsString();

    byte[] getAsArrayBuffer();
}
