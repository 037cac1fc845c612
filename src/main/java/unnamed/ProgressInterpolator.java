/*
 * Maps a value from one range onto another, subtracting an offset and a small margin, and computes
 * the result once at construction. Variant 1 clamps with SmoothMath and any other variant with
 * MathUtil; the constructor always passes 0 as the input start.
 */
package unnamed;

public final class ProgressInterpolator {
    public final long startValue;
    public final long endValue;
    public long lastValue;
    public long rangeStart;
    public long rangeEnd;
    public long rangeSpan;
    public final long offset;
    public long result;

    public ProgressInterpolator(long startValue, long endValue, long rangeStart, long rangeEnd, long rangeSpan, long offset, int variant) {
        switch (variant) {
            case 1:
                this.startValue = startValue;
                this.endValue = endValue;
                this.lastValue = 0L;
                this.rangeStart = rangeStart;
                this.rangeEnd = rangeEnd;
                this.rangeSpan = rangeSpan;
                this.offset = offset;
                // Arguments shift roles here: endValue is the value mapped, rangeStart ends the
                // input range, and rangeEnd and rangeSpan bound the output.
                this.result = interpolateSmooth(endValue, 0L, rangeStart, rangeEnd, rangeSpan, offset);
                return;
            default:
                this.startValue = startValue;
                this.endValue = endValue;
                this.lastValue = 0L;
                this.rangeStart = rangeStart;
                this.rangeEnd = rangeEnd;
                this.rangeSpan = rangeSpan;
                this.offset = offset;
                this.result = interpolate(endValue, 0L, rangeStart, rangeEnd, rangeSpan, offset);
                return;
        }
    }

    // Linear estimate, moved back by the offset and a 1/20 margin, clamped to [smallOutStart, largeOutEnd).
    public static long interpolate(long value, long smallInStart, long largeInEnd, long smallOutStart, long largeOutEnd, long offsetReduction) {
        // Each range must span at least two units; otherwise the output start is returned
        // unchanged.
        if (smallOutStart + 1L < largeOutEnd && smallInStart + 1L < largeInEnd) {
            // The ratio is computed in float and the product is truncated to long: value 500 with
            // input 0..1000 and output 0..2000 scales to 1000, and subtracting offset 10 and
            // 1000/20 = 50 gives 940, under the clamp bound of 1999.
            long scaled = (long) ((value - smallInStart) * ((float) (largeOutEnd - smallOutStart) / (largeInEnd - smallInStart)));
            return MathUtil.clamp(scaled + smallOutStart - offsetReduction - scaled / 20L, smallOutStart, largeOutEnd - 1L);
        }
        return smallOutStart;
    }

    public static long interpolateSmooth(
            long value, long smallInStart, long largeInEnd, long smallOutStart, long largeOutEnd, long offsetReduction) {
        if (smallOutStart + 1L < largeOutEnd && smallInStart + 1L < largeInEnd) {
            long scaled = (long) ((value - smallInStart) * ((float) (largeOutEnd - smallOutStart) / (largeInEnd - smallInStart)));
            // Same arithmetic as interpolate; only the clamp helper differs.
            return SmoothMath.clamp(scaled + smallOutStart - offsetReduction - scaled / 20L, smallOutStart, largeOutEnd - 1L);
        }
        return smallOutStart;
    }
}
