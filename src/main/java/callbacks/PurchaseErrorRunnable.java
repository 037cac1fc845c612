package callbacks;

import com.drarilia.megazoomcamera.xzoom.activities.MenuActivity;

/**
 * Repeats a billing error report on the UI thread, where MenuActivity may touch its views.
 */
public final class PurchaseErrorRunnable implements Runnable {
    public final MenuActivity activity;
    public final String message;
    public final int responseCode;

    public PurchaseErrorRunnable(MenuActivity activity, String message, int responseCode) {
        this.activity = activity;
        this.message = message;
        this.responseCode = responseCode;
    }

    @Override
    public final void run() {
        activity.onPurchaseError(responseCode, message);
    }
}
