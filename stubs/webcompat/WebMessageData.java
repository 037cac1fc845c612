// Stand-in for AndroidX WebKit internal class WebMessageData: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package webcompat;

import futures.ResultFuture;

public class WebMessageData {
    public WebMessageData(String data, ResultFuture[] ports) {
    }

    public WebMessageData(byte[] data, ResultFuture[] ports) {
    }
}
