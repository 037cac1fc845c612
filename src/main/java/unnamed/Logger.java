package unnamed;

import android.util.Log;

public final class Logger {
    public static final String TAG = "MegaZoomCamera";

    public static void warn(String message) {
        Log.w(TAG, message);
    }
}
