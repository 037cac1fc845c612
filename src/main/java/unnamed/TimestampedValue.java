/*
 * Holds a payload together with its timestamp. Both fields are final.
 */
package unnamed;

public final class TimestampedValue {
    public final long timestampUs;
    public final Payload payload;

    public TimestampedValue(long timestamp, Payload payload) {
        this.timestampUs = timestamp;
        this.payload = payload;
    }
}
