package unnamed;

/** Holds an int value. */
public final class IntHolder {

    /** Int value of {@link IntHolder}. */
    public final int value;

    /**
     * Create a new {@code IntHolder} with the provided int value.
     *
     * @param value the int value to hold
     */
    public IntHolder(int value) {
        // Immutable: value is set only here.
        this.value = value;
    }
}
