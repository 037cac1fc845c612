package app.callbacks;

import app.webview.compat.MultiTypeAdapter;

/**
 * Repeats a pending-purchase report of the subscription screen's billing listener on the UI
 * thread, where the screen and its Toast may be used.
 */
public final class PendingCallRunnable implements Runnable {

    public final int kind;

    public final MultiTypeAdapter listener;

    public final String sku;

    public PendingCallRunnable(int kind, MultiTypeAdapter listener, String sku) {
        this.kind = kind;
        this.listener = listener;
        this.sku = sku;
    }

    @Override
    public final void run() {
        listener.onPending(sku);
    }
}
