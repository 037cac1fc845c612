/*
 * Presents a SortedMap by passing each sorted query to the delegate held by WrappedMap. headMap,
 * subMap and tailMap wrap their results in a new instance with the same mutex object, so every
 * view shares it. The key set is created on first request and cached in keySetCache.
 */
package unnamed;

import java.util.Comparator;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;

public class SynchronizedSortedMap extends WrappedMap implements SortedMap {
    public SortedSet keySetCache;
    public final MultimapOwner mutex;

    public SynchronizedSortedMap(MultimapOwner mutex, SortedMap delegate) {
        super(mutex, delegate);
        this.mutex = mutex;
    }

    /**
     * Casts the inherited backingMap, which the constructor passes to super along with the
     * SortedMap delegate.
     */
    public SortedMap getDelegate() {
        return (SortedMap) backingMap;
    }

    @Override
    public final Comparator comparator() {
        return getDelegate().comparator();
    }

    @Override
    public final Object firstKey() {
        // On an empty delegate, firstKey and lastKey throw NoSuchElementException, as the
        // SortedMap contract requires.
        return getDelegate().firstKey();
    }

    @Override
    public SortedMap headMap(Object obj) {
        return new SynchronizedSortedMap(this.mutex, getDelegate().headMap(obj));
    }

    @Override
    public Set keySet() {
        SortedSet lazyKeySet;
        lazyKeySet = lazyKeySet();
        return lazyKeySet;
    }

    // Creates the key set on first use and caches it.
    public SortedSet lazyKeySet() {
        // The first call builds the set through createKeySet and stores it; later calls return
        // that same instance.
        SortedSet sortedSet = this.keySetCache;
        if (sortedSet != null) {
            return sortedSet;
        }
        SortedSet createKeySet = createKeySet();
        this.keySetCache = createKeySet;
        return createKeySet;
    }

    @Override
    public final Object lastKey() {
        return getDelegate().lastKey();
    }

    @Override
    public SortedMap subMap(Object obj, Object obj2) {
        return new SynchronizedSortedMap(this.mutex, getDelegate().subMap(obj, obj2));
    }

    @Override
    public SortedMap tailMap(Object obj) {
        return new SynchronizedSortedMap(this.mutex, getDelegate().tailMap(obj));
    }

    /**
     * Subclasses can override this to change the key set type; lazyKeySet calls it once per
     * instance, and the result wraps the mutex and the delegate.
     */
    public SortedSet createKeySet() {
        return new SortedKeySet(this.mutex, getDelegate());
    }

}
