// Stand-in for AndroidX WebKit internal class JsReplyProxyImpl: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package app.webview.compat;

public class JsReplyProxyImpl {
}
