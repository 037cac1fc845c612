/*
 * Holds lastTime, which starts at Long.MIN_VALUE, or at 0 when the int constructor is used.
 */
package unnamed;

public final class TimeTracker {
    public long lastTime;

    public TimeTracker() {
        lastTime = Long.MIN_VALUE;
    }

    public TimeTracker(int placeholderValue) {
        // no-op
    }
}
