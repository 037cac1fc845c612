// Stand-in for AndroidX WebKit internal interface MessageListener: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package webcompat;

import android.net.Uri;
import android.webkit.WebView;

import app.webview.compat.JsReplyProxyImpl;

public interface MessageListener {
    void onPostMessage(WebView view, WebMessageData message, Uri sourceOrigin, boolean isMainFrame, JsReplyProxyImpl replyProxy);
}
