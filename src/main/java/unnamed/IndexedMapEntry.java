/*
 * Exposes one pair of an a00 map by holding its key and slot, where map.o() holds keys and map.p()
 * holds values by slot. If map.c() returns a Map, access goes straight to it; otherwise each
 * access first revalidates the slot through updateIndex.
 */
package unnamed;

import java.util.Map;

public final class IndexedMapEntry extends b1 {

    public final a00 map;
    public final Object key;
    public int index;

    public IndexedMapEntry(a00 map, int index) {
        super(0);
        this.map = map;
        // The key is read once here, so index must be a valid slot when the entry is built.
        this.key = map.o()[index];
        this.index = index;
    }

    // Looks the key up again if the entry was moved or removed since this index was taken.
    public final void updateIndex() {
        int i = this.index;
        Object entryKey = this.key;
        a00 map = this.map;
        // The stored index is stale when it is -1, at or past map.size(), or when n40.l fails for
        // the key now held in that slot.
        if (i == -1 || i >= map.size() || !n40.l(entryKey, map.o()[this.index])) {
            this.index = map.f(entryKey);
        }
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        a00 map = this.map;
        Map delegate = map.c();
        Object key = this.key;
        if (delegate != null) {
            return delegate.get(key);
        }
        updateIndex();
        Object value = null;
        int i = this.index;
        if (i != -1) {
            Object[] values = map.p();
            value = values[i];
        }
        return value;
    }

    @Override
    public final Object setValue(Object newValue) {
        a00 map = this.map;
        Map delegate = map.c();
        Object key = this.key;
        if (delegate != null) {
            return delegate.put(key, newValue);
        }
        updateIndex();
        int i = this.index;
        // A key no longer in the map is put back through map.put, and null is returned as the old
        // value.
        if (i == -1) {
            map.put(key, newValue);
            return null;
        }
        Object[] values = map.p();
        Object oldValue = values[i];
        int currentIndex = this.index;
        Object[] values2 = map.p();
        values2[currentIndex] = newValue;
        return oldValue;
    }
}
