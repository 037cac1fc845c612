package unnamed;

import android.os.SystemClock;

/**
 * The utils that helps calculate elapsed time in millis
 */
public abstract class ElapsedTimeUtils {
    /**
     * Equals 1e-6, so 2,500,000 ns becomes 2.5 ms.
     */
    public static final double NANOS_TO_MILLIS = 1.0 / Math.pow(10, 6);
    public static final int INITIAL_VALUE = 0;

    /**
     * @param sinceQwertyKey - the marked point of time, in elapsed realtime nanos
     * @return elapsed time in millis
     */
    public static double elapsedMillis(long sinceQwertyKey) {
        // The argument must come from this same clock, which keeps counting through deep sleep.
        final long currentElapsedTime = SystemClock.elapsedRealtimeNanos();
        return (currentElapsedTime - sinceQwertyKey) * NANOS_TO_MILLIS;
    }
}
