/*
 * Holds one key with two values that collided for it, and builds an IllegalArgumentException whose
 * message names both entries, for example "Multiple entries with same key: a=1 and a=2".
 */
package unnamed;

public final class ConflictingEntries {
    public final Object key;
    public final Object firstValue;
    public final Object secondValue;

    public ConflictingEntries(Object key, Object firstValue, Object secondValue) {
        super();
        this.key = key;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    public final IllegalArgumentException createDuplicateKeyException() {
        return new IllegalArgumentException("Multiple entries with same key: " + this.key + "=" + this.firstValue + " and " + this.key + "=" + this.secondValue);
    }
}
