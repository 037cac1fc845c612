// Stand-in for Chromium WebView support-library boundary interface WebMessageListenerBoundaryInterface: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package org.chromium.support_lib_boundary;

import android.net.Uri;
import android.webkit.WebView;

import org.json.JSONException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;

public interface WebMessageListenerBoundaryInterface {
    void onPostMessage(WebView view, InvocationHandler message, Uri sourceOrigin, boolean isMainFrame, InvocationHandler replyProxy) throws IllegalAccessException, InvocationTargetException, JSONException;

    String[] getSupportedFeatures();
}
