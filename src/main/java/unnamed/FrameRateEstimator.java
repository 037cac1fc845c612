package unnamed;

import java.util.Arrays;

/**
 * Judges whether a stream of timestamps arrives at a steady interval. The first two samples fix
 * expectedInterval. Each later interval within JITTER_TOLERANCE of it counts as matched; any other
 * interval flags a slot in a 15-entry ring indexed by sampleCount mod 15. isStable holds once more
 * than 15 samples have arrived and no slot is flagged. Both mode branches run the same steps, and
 * reset must be called before a new stream is measured.
 */
public final class FrameRateEstimator {
    public long sampleCount;
    public long matchedCount;
    public long totalDeviation;
    public final boolean[] outlierFlags;
    public int outlierCount;
    public final int mode;

    public FrameRateEstimator(int mode){
        this.mode = mode;
        switch (mode) {
            case 1:
                outlierFlags = new boolean[15];
                return;
            default:
                outlierFlags = new boolean[15];
                return;
        }
    }

    public long firstTimestamp;
    public long lastTimestamp;
    public long expectedInterval;

    // maximum deviation of an interval from the expected one
    private static final long JITTER_TOLERANCE = 1_000_000L;

    /**
     * Example: after 16 samples with every interval matched, this returns true. One outlier keeps
     * it false until a matched interval lands in the same slot again, which is 15 samples later at
     * the earliest.
     */
    public final boolean isStable(){
        switch (mode) {
            case 0:
                return sampleCount > 15L && outlierCount == 0;
            default:
                return sampleCount > 15L && outlierCount == 0;
        }
    }

    /**
     * Trace for samples 0, 33, 66: the first sets firstTimestamp 0, the second sets
     * expectedInterval 33 and matchedCount 1, and the third gives delta 33, which matches, so
     * matchedCount becomes 2 and totalDeviation 66.
     */
    public final void addSample(long x){
        switch (mode) {
            case 0:
                if (sampleCount == 0) {
                    firstTimestamp = x;
                } else if (sampleCount == 1) {
                    // expectedInterval is set only here and stays fixed for all later samples
                    // until a reset lets the next pair recompute it.
                    expectedInterval = x - firstTimestamp;
                    totalDeviation = expectedInterval;
                    matchedCount = 1;
                } else {
                    long delta = x - lastTimestamp;
                    // Slot index wraps every 15 samples; for example, sampleCount 16 uses slot 1
                    // and sampleCount 30 uses slot 0.
                    final int ix = (int) (sampleCount % 15L);
                    final boolean matchWithin2Frames = Math.abs(delta - expectedInterval) <= JITTER_TOLERANCE;
                    if (matchWithin2Frames) {
                        matchedCount++;
                        totalDeviation += delta;
                        // A matched interval clears a flag left by an earlier outlier in its slot,
                        // so outlierCount always equals the number of flagged slots, between 0 and
                        // 15.
                        if (outlierFlags[ix]) {
                            outlierFlags[ix] = false; // remove outlier status
                            outlierCount--;
                        }
                    } else if (!outlierFlags[ix]) {
                        outlierFlags[ix] = true; // mark as outlier

                        outlierCount++;
                    }
                }
                // Updated on every path, so each delta is measured from the previous sample
                // whether that sample matched or not.
                sampleCount++;
                lastTimestamp = x;
                return;
            default:
                if (sampleCount == 0) {
                    firstTimestamp = x;
                } else if (sampleCount == 1) {
                    expectedInterval = x - firstTimestamp;
                    totalDeviation = expectedInterval;
                    matchedCount = 1;
                } else {
                    long delta = x - lastTimestamp;
                    final int ix = (int) (sampleCount % 15L);
                    final boolean matchWithin2Frames = Math.abs(delta - expectedInterval) <= JITTER_TOLERANCE;
                    if (matchWithin2Frames) {
                        matchedCount++;
                        totalDeviation += delta;
                        if (outlierFlags[ix]) {
                            outlierFlags[ix] = false; // remove outlier status
                            outlierCount--;
                        }
                    } else if (!outlierFlags[ix]) {
                        outlierFlags[ix] = true; // mark as outlier

                        outlierCount++;
                    }
                }
                sampleCount++;
                lastTimestamp = x;
                return;
        }
    }

    public final void reset(){
        switch (mode) {
            case 0:
                // firstTimestamp, lastTimestamp and expectedInterval are left as they are, but
                // with sampleCount at 0 the next two samples overwrite them.
                sampleCount = 0L;
                matchedCount = 0L;
                totalDeviation = 0L;
                outlierCount = 0;
                Arrays.fill(outlierFlags, false);
                return;
            default:
                sampleCount = 0L;
                matchedCount = 0L;
                totalDeviation = 0L;
                outlierCount = 0;
                Arrays.fill(outlierFlags, false);
                return;
        }
    }
}
