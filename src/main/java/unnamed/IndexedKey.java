/*
 * Mutable (key, index) pair used as a hash key. Equality needs the same index and equal key
 * strings, and hashCode mixes the key's hash with the index's hash.
 */
package unnamed;

public final class IndexedKey {
    public String key;
    public int index;
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof IndexedKey) {
            IndexedKey other = (IndexedKey) o;
            if (this.index == other.index) {
                return this.key.equals(other.key);
            }
        }
        return false;
    }
    @Override
    public final int hashCode() {
        return (key.hashCode() * 31) + IntUtils.hashInt(index);
    }
}
