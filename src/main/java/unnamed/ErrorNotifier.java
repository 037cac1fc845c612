package unnamed;

import app.callbacks.MixedTask;

import com.drarilia.megazoomcamera.xzoom.activities.MainActivity;

/**
 * Shows a recording error to the user: the message goes into the common error dialog, which
 * MixedTask opens on the UI thread (its MainActivity branch, chosen by kind).
 */
public final class ErrorNotifier {
    public final MainActivity activity;
    public final int kind;

    public ErrorNotifier(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public final void showError(int message) {
        activity.runOnUiThread(new MixedTask(activity, message, kind));
    }
}
