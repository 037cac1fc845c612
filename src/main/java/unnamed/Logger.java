/*
 * Writes warning messages to the Android log under one shared tag.
 */
package unnamed;

import android.util.Log;

public final class Logger {
    public static final String TAG = "ZoomCamera";

    public static void warn(String message) {
        Log.w(TAG, message);
    }
}
