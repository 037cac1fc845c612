/*
 * Runnable that hands a message and Bundle to the ConnectionRequest's callback: type 0 goes to
 * extraCallback, and any other type goes to onPostMessage.
 */
package unnamed;

import android.os.Bundle;

public final class PostMessageRunnable implements Runnable {
    public final int type;
    public final ConnectionRequest owner;
    public final String message;
    public final Bundle extras;

    public PostMessageRunnable(ConnectionRequest connectionRequest, String message, Bundle bundle, int type) {
        this.type = type;
        this.owner = connectionRequest;
        this.message = message;
        this.extras = bundle;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                // The callback field is read when run executes, not at construction, so it must be
                // set by then.
                this.owner.callback.extraCallback(this.message, this.extras);
                return;
            default:
                this.owner.callback.onPostMessage(this.message, this.extras);
                return;
        }
    }
}
