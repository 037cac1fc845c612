package unnamed;

/** A state of a flag consisting of its index and a value. */
public final class IndexedFlag {

    /** Index of the flag that's indicated by this state. */
    public final int index;

    /** State of the flag. */
    public final boolean enabled;

    /** Creates an instance. */
    public IndexedFlag(int length, int index, boolean enabled) {
        this.index = index;
        this.enabled = enabled;
    }
}
