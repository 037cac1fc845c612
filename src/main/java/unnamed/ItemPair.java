package unnamed;

/**
 * Immutable holder pairing two TierPolicy values as first and second, stored exactly as passed.
 */
public final class ItemPair {
    public final TierPolicy first;
    public final TierPolicy second;

    public ItemPair(TierPolicy left, TierPolicy right) {
        this.first = left;
        this.second = right;
    }
}
