/*
 * Adds or removes a named web message listener on a WebView. Adding goes straight to
 * MessageBridge. Removal goes through GlueProvider only when the listener feature is supported and
 * otherwise throws the exception supplied by FeatureCheck.
 */
package com.iab.omid.library.inmobi.utils;

import android.webkit.WebView;

import java.util.Set;

import webcompat.MessageBridge;
import webcompat.MessageCallback;

import webglue.FeatureCheck;
import webglue.GlueProvider;

public class i_2 {
    public void a(WebView webView, String name) {
        int state = MessageBridge.state;
        if (FeatureCheck.LISTENER_FEATURE.isSupported()) {
            GlueProvider.factory.createWebView(webView).removeWebMessageListener(name);
            return;
        }
        throw FeatureCheck.unsupportedException();
    }

    public void a(WebView webView, String name, Set<String> origins, MessageCallback listener) {
        MessageBridge.addListener(webView, name, origins, listener);
    }
}
