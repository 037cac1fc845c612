// Stand-in for AndroidX WebKit internal class WebViewFeatureInternal: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package app.webview.compat;

public class WebViewFeatureInternal {
    public static final Feature WEB_MESSAGE_ARRAY_BUFFER = new Feature();

    // The type of the feature fields.
    public static class Feature {
        public boolean isSupportedByWebView() {
            return false;
        }
    }
}
