package unnamed;

import android.content.Context;

/**
 * Publishes the camera screen's zoom label and recording state, and checks required values.
 */
public final class AmplitudeHelper {
    public static String label = "-";
    public static boolean isRecording;

    /**
     * Keeps the label last shown ("2.5x", or "-" while a video is recorded) and whether a video is
     * being recorded.
     */
    public static void setLabel(Context context, String label, boolean isRecording) {
        AmplitudeHelper.label = label;
        AmplitudeHelper.isRecording = isRecording;
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }
}
