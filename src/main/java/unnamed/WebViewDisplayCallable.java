/*
 * Defers a call on a FullScreenWebViewDisplay until invoke runs, with variant choosing the static
 * helper: 0 calls f, any other value calls e, and the helper's result is returned.
 */
package unnamed;

import com.unity3d.ads.adplayer.FullScreenWebViewDisplay;

public final class WebViewDisplayCallable implements c01 {

    public final int variant;
    public final FullScreenWebViewDisplay display;

    public WebViewDisplayCallable(FullScreenWebViewDisplay display, int variant) {
        this.variant = variant;
        this.display = display;
    }

    @Override
    public final Object invoke() {
        int i = this.variant;
        FullScreenWebViewDisplay display = this.display;
        switch (i) {
            case 0:
                return FullScreenWebViewDisplay.f(display);
            default:
                return FullScreenWebViewDisplay.e(display);
        }
    }
}
