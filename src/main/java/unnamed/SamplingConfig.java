/*
 * Value object that wraps a single sampling strategy.
 */
package unnamed;

public final class SamplingConfig {
    public final LogTagFactory samplingStrategy;

    public SamplingConfig(LogTagFactory samplingStrategy) {
        this.samplingStrategy = samplingStrategy;
    }

    @Override public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SamplingConfig)) return false;
        SamplingConfig that = (SamplingConfig) other;
        // Equality compares the strategy by reference, and hashCode is derived from that same
        // object, so equal configs hash alike.
        return samplingStrategy == that.samplingStrategy;
    }

    @Override public int hashCode() {
        // A null strategy throws NullPointerException here; 1085 is a fixed offset added to the
        // strategy's hash.
        return samplingStrategy.hashCode() + 1085;
    }

    @Override public String toString() {
        // minContentDimensionPx=35 is fixed text in the output, not a field.
        return "Config(minContentDimensionPx=35, samplingStrategy=" + samplingStrategy + ")";
    }
}
