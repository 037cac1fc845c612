package unnamed;

/**
 * The failure SafeMediaRecorder.start reports when it is started before the video size or the
 * recorded view is set.
 */
public final class Failures {
    private Failures() {
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }
}
