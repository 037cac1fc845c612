package unnamed;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Reads entries from a compact sample size box (kinds 0 and 1), or acts as a cache bounded by
 * entry count that evicts the least recently used entries (kind 2).
 * <p>
 * <p>The cache operations are thread-safe. Perform multiple cache operations atomically by
 * synchronizing on the cache.
 */
public class LruCache implements SampleSizeBox, SampleSizeSource {
    /**
     * Selects the behavior: 0 reads a sample size box from ParsableBytes, 1 from
     * ParsableByteArray, 2 is the LRU cache.
     */
    public final int kind;

    /**
     * Holds the box data for kinds 0 and 1, and the access-ordered LinkedHashMap for kind 2.
     */
    public final Object map;

    /**
     * For kinds 0 and 1 this is the entry count from the box; for kind 2 it is the number of
     * cached entries.
     */
    public int size;
    /**
     * For kinds 0 and 1 this is the field size in bits (8, 16 or another value read as 4); for
     * kind 2 it is the entry limit.
     */
    public final int maxSize;

    /**
     * For kinds 0 and 1 this counts values read, so its parity picks the high or low nibble; for
     * kind 2 it counts cache hits.
     */
    public int hitCount;
    /**
     * For kinds 0 and 1 this keeps the last byte read, whose low nibble is returned on the next
     * call; for kind 2 it counts cache misses.
     */
    public int missCount;

    public LruCache(LeafBox input) {
        kind = 0;
        Object data = this.map = input.data;
        // Skip the full box header.
        ((ParsableBytes) data).setPosition(12);
        // The field size is held in the low byte.
        maxSize = ((ParsableBytes) data).readUnsignedIntToInt() & 0xFF;
        // Number of entries.
        size = ((ParsableBytes) data).readUnsignedIntToInt();
    }

    public LruCache(LeafAtom input) {
        kind = 1;
        Object data = this.map = input.data;
        // Skip the full box header.
        ((ParsableByteArray) data).setPosition(12);
        // The field size is held in the low byte.
        maxSize = ((ParsableByteArray) data).readUnsignedIntToInt() & 0xFF;
        // Number of entries.
        size = ((ParsableByteArray) data).readUnsignedIntToInt();
    }

    /**
     * Constructs a new cache holding at most {@code maxSize} entries.
     */
    public LruCache(int maxSize) {
        kind = 2;
        if (maxSize <= 0) {
            SharedCallbacks.throwIllegalArgument("maxSize <= 0");
            // Never reached; it only tells the compiler the branch does not complete normally.
            throw null;
        }
        this.maxSize = maxSize;
        // Access order (true) moves each read entry to the end, so iteration starts at the least
        // recently used one.
        this.map = new LinkedHashMap<>(0, 0.75f, true);
    }

    @Override
    public int getIndex() {
        switch (kind) {
            case 0: {
                return -1;
            }

            default: {
                return -1;
            }

        }
    }

    @Override
    public int getSize() {
        switch (kind) {
            case 0: {
                return size;
            }

            default: {
                return size;
            }

        }
    }

    @Override
    public int readValue() {
        switch (kind) {
            case 0: {
                ParsableBytes data = (ParsableBytes) map;
                int value;
                if (maxSize == 8) {
                    value = data.readUnsignedByte();
                } else if (maxSize == 16) {
                    value = data.readUnsignedShort();
                } else {
                    // Two 4-bit values are packed in each byte.
                    if (hitCount++ % 2 == 0) {
                        missCount = data.readUnsignedByte();
                        value = (missCount & 0xF0) >> 4;
                    } else {
                        value = missCount & 0x0F;
                    }
                }
                return value;
            }

            default: {
                ParsableByteArray data = (ParsableByteArray) map;
                int value;
                if (maxSize == 8) {
                    value = data.readUnsignedByte();
                } else if (maxSize == 16) {
                    value = data.readUnsignedShort();
                } else {
                    // Two 4-bit values are packed in each byte.
                    if (hitCount++ % 2 == 0) {
                        missCount = data.readUnsignedByte();
                        value = (missCount & 0xF0) >> 4;
                    } else {
                        value = missCount & 0x0F;
                    }
                }
                return value;
            }

        }
    }

    /**
     * Returns the value for {@code key} if it exists in the cache, marking it as most recently
     * used. This returns null if a value is not cached.
     */
    public Object get(Object key) {
        Object mapValue;
        // A null value is treated as a miss, so the counts and the result stay consistent under
        // concurrent access.
        synchronized (this) {
            mapValue = ((LinkedHashMap) map).get(key);
            if (mapValue != null) {
                hitCount++;
                return mapValue;
            }
            missCount++;
        }

        return null;
    }

    /**
     * Caches {@code value} for {@code key}, then evicts entries beyond the maximum size.
     *
     * @return the previous value mapped by {@code key}.
     */
    public Object put(Object key, Object value) {
        Object previous;
        synchronized (this) {
            // The count rises first and drops back when the key was already present, so replacing
            // a value leaves the size unchanged.
            size++;
            previous = ((LinkedHashMap) map).put(key, value);
            if (previous != null) {
                size--;
            }
        }

        // Runs outside the lock; trimToSize takes the lock again for each eviction.
        trimToSize(maxSize);
        return previous;
    }

    /**
     * Remove the eldest entries until the total of remaining entries is at or below the requested
     * size.
     *
     * @param maxSize the maximum size of the cache before returning.
     */
    public void trimToSize(int maxSize) {
        while (true) {
            Object key;

            synchronized (this) {
                // Guards against the count drifting from the map contents, such as a negative
                // count or entries counted in an empty map.
                if (size < 0 || (((LinkedHashMap) map).isEmpty() && size != 0)) {
                    throw new IllegalStateException(getClass().getName()
                            + ".sizeOf() is reporting inconsistent results!");
                }

                if (size <= maxSize || ((LinkedHashMap) map).isEmpty()) {
                    break;
                }

                // With access ordering the first entry in iteration order is the least recently
                // used one.
                Map.Entry toEvict = (Map.Entry) ((LinkedHashMap) map).entrySet().iterator().next();
                key = toEvict.getKey();
                Object value = toEvict.getValue();
                ((LinkedHashMap) map).remove(key);
                size--;
            }
        }
    }

    private synchronized String describe() {
        int hitCount = this.hitCount;
        int missCount = this.missCount;
        int totalAccesses = hitCount + missCount;

        // Integer division rounds down: 2 hits out of 3 accesses gives 66.
        int hitPercent = totalAccesses != 0 ? (100 * hitCount / totalAccesses) : 0;
        Locale locale = Locale.US;
        return "LruCache[maxSize=" + maxSize + ",hits=" + hitCount + ",misses=" + missCount + ",hitRate="
                + hitPercent + "%]";
    }

    @Override
    public String toString() {
        switch (kind) {
            case 2: {
                return describe();
            }

            default: {
                // Kinds 0 and 1 have no cache statistics to report.
                return super.toString();
            }

        }
    }
}
