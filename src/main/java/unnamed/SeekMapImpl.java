/*
 * A seek map that always reports itself seekable. It turns a seek time into a single byte position
 * and returns that one point as both seek points. The position comes from the source's value for
 * the time together with the stored position and byte ranges.
 */
package unnamed;

public final class SeekMapImpl implements SeekMap {

    public final BytePositionSource source;
    public final long durationUs;
    public final long firstPosition;
    public final long lastPosition;
    public final long firstBytePosition;
    public final long lastBytePosition;

    public SeekMapImpl(BytePositionSource source, long durationUs, long firstPosition, long lastPosition, long firstBytePosition, long lastBytePosition) {
        this.source = source;
        this.durationUs = durationUs;
        this.firstPosition = firstPosition;
        this.lastPosition = lastPosition;
        this.firstBytePosition = firstBytePosition;
        this.lastBytePosition = lastBytePosition;
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }

    @Override
    public final long getDurationUs() {
        return durationUs;
    }

    @Override
    public final SeekPoints getSeekPoints(long timeUs) {
        // The source turns the time into a position value. ProgressInterpolator then uses the
        // first and last positions and the first and last byte positions to turn that value into a
        // byte offset.
        long interpolated = source.positionFor(timeUs);
        long position = ProgressInterpolator.interpolate(interpolated, 0L, firstPosition, lastPosition, firstBytePosition, lastBytePosition);

        SeekPoint seekPoint;
        // There is only one estimate, so the same point is used for both the first and the second
        // seek point.
        return new SeekPoints(seekPoint = new SeekPoint(timeUs, position), seekPoint);
    }
}
