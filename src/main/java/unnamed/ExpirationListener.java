/*
 * Turns an expiration signal into a load failure. onExpired builds a LoadError of the timeout kind
 * with code -1 and a creative-loading timeout message, then passes it to the callback given at
 * construction.
 */
package unnamed;

import io.bidmachine.AdResponseAdProcessCallback;
import io.bidmachine.ExpirationHandler;

public final class ExpirationListener implements ExpirationHandler.Listener {

    public final AdResponseAdProcessCallback callback;

    public ExpirationListener(AdResponseAdProcessCallback adProcessCallback) {
        this.callback = adProcessCallback;
    }

    @Override
    public final void onExpired() {
        LoadError creativeLoadingTimeoutError = new LoadError(LoadError.TIMEOUT, -1, "Creative loading timeout reached");
        this.callback.processLoadFail(creativeLoadingTimeoutError);
    }
}
