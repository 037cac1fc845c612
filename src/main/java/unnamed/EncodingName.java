/*
 * Wraps a non-null encoding name as a value object. Two instances are equal exactly when their
 * names are equal, and the comparison is case-sensitive.
 */
package unnamed;

public final class EncodingName {
    public final String name;

    public EncodingName(String name) {
        if (name == null) {
            Checks.fail("name is null");
            throw null;
        }

        this.name = name;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EncodingName)) {
            return false;
        }

        String otherName = ((EncodingName) o).name;
        return name.equals(otherName);
    }

    @Override
    public final int hashCode() {
        // The hash depends only on the name, so it agrees with equals.
        return name.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Encoding{name=\"");
        return StringUtils.concat(builder, name, "\"}");
    }
}
