package unnamed;

public final class KeyHolder {
    public final Object key;
    public EntryList entries;
    public boolean marked;
    public boolean dirty;

    public KeyHolder(Object obj) {
        this.key = obj;
        this.entries = new EntryList(0);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && KeyHolder.class == obj.getClass()) {
            return this.key.equals(((KeyHolder) obj).key);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }
}
