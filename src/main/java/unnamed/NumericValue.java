/*
 * Holds a labelled number either as a double (type 2, raw null) or as raw text with a
 * caller-chosen type and value 0.0; equals and hashCode use all four fields.
 */
package unnamed;

import java.util.Objects;

public final class NumericValue {

    public final int type;
    public final String label;

    public final String raw;
    public final double value;

    public NumericValue(String label, double value) {
        this.label = label;
        this.type = 2;

        this.value = value;
        this.raw = null;
    }

    // Type 1 values must be hexadecimal strings.
    public NumericValue(String label, String raw, int type) {
        // raw is read only when type is 1, so other types may pass null; for example "0x1F" and
        // "0X1F" pass the check while "1F" fails it.
        Preconditions.checkArgument(type != 1 || raw.startsWith("0x") || raw.startsWith("0X"));
        this.label = label;

        this.type = type;

        this.raw = raw;
        this.value = 0.0d;
    }

    @Override
    public final boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        // Double.compare makes NaN equal to NaN and 0.0 differ from -0.0, matching the
        // Double.valueOf boxing in hashCode; label must be non-null on this side.
        return obj instanceof NumericValue && this.type == ((NumericValue) obj).type && Double.compare(this.value, ((NumericValue) obj).value) == 0 && this.label.equals(((NumericValue) obj).label) && Objects.equals(this.raw, ((NumericValue) obj).raw);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.label, Integer.valueOf(this.type), Double.valueOf(this.value), this.raw);
    }
}
