/*
 * Holds two integer ranges: dimensions from 200 to 512 and sample step from 1 to 8, each built
 * with step argument 1. The other five settings are constants written directly into equals,
 * hashCode and toString, so no instance can differ in them.
 */
package unnamed;

/**
 * Detector configuration: the dimensions range and sample step range in pixels, with a fixed
 * maximum offset of 5, maximum sample size of 25, alpha threshold of 0.01, tolerance of 0.02 and
 * brightness threshold of 0.04.
 */
public final class DetectorConfig {

    public final IntStepRange dimensionsRange = new IntStepRange(200, 512, 1);
    public final IntStepRange sampleStepRange = new IntStepRange(1, 8, 1);

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DetectorConfig)) {
            return false;
        }
        DetectorConfig config = (DetectorConfig) o;
        // Each Float.compare call compares a constant with itself and always holds, so equality
        // rests only on the two ranges.
        return dimensionsRange.equals(config.dimensionsRange)
                && sampleStepRange.equals(config.sampleStepRange)
                && Float.compare(0.01F, 0.01F) == 0
                && Float.compare(0.02F, 0.02F) == 0
                && Float.compare(0.04F, 0.04F) == 0;
    }

    @Override
    public final int hashCode() {
        // Every input besides the two range hashes is a constant, so configs with equal ranges get
        // equal hashes, consistent with equals.
        int result = dimensionsRange.hashCode();
        // The offset 5 and sample size 25 are folded in as plain constants, each after multiplying
        // the running value by 31.
        result = 31 * result + 5;
        result = 31 * result + 25;
        result = 31 * result + sampleStepRange.hashCode();
        result = HashUtil.mixFloat(0.01F, 31 * result, 31);
        result = HashUtil.mixFloat(0.02F, result, 31);
        result = Float.floatToIntBits(0.04F) + result;
        return result;
    }

    @Override
    public final String toString() {
        return "Config(dimensionsRangePx="
                + dimensionsRange
                + ", maxOffsetPx="
                + 5
                + ", maxSampleSizePx="
                + 25
                + ", sampleStepRangePx="
                + sampleStepRange
                + ", detectorAlphaThreshold="
                + 0.01f
                + ", detectorTolerance="
                + 0.02f
                + ", detectorBrightnessThreshold="
                + 0.04f
                + ')';
    }
}
