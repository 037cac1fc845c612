// Stand-in for AndroidX WebKit internal class PeerCreator: only the members app/webview/compat/MultiTypeAdapter.java calls or implements; the real class is not in this tree.
package peers;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

public class PeerCreator {
    public PeerCreator(JsReplyProxyBoundaryInterface replyProxy, int kind) {
    }
}
