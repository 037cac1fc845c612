/*
 * Wraps a map entry whose value is a zzdc. The key passes straight through, and setValue replaces
 * the message held inside that value instead of replacing the map's value.
 */
package unnamed;

import com.google.android.gms.internal.wearable.zzdc;
import com.google.android.gms.internal.wearable.zzdd;
import com.google.android.gms.internal.wearable.zzds;

import java.util.Map;

public final class LazyFieldEntry implements Map.Entry {
    public final Map.Entry entry;

    public LazyFieldEntry(Map.Entry entry) {
        this.entry = entry;
    }

    @Override
    public final Object getValue() {
        zzdc lazyField = (zzdc) this.entry.getValue();
        // A stored null value reads back as null.
        if (lazyField == null) {
            return null;
        }
        throw null;
    }

    @Override
    public final Object setValue(Object obj) {
        // Only zzds values are accepted; any other value goes to ErrorReporter.fail, and null is
        // returned.
        if (obj instanceof zzds) {
            zzdd lazyField = (zzdc) this.entry.getValue();
            zzds newValue = (zzds) obj;
            zzds oldValue = lazyField.a;
            // Field b is cleared when a is replaced, and the previous a is returned as the old
            // value.
            lazyField.b = null;
            lazyField.a = newValue;
            return oldValue;
        }
        ErrorReporter.fail("LazyField now only used for MessageSet, and the value of MessageSet must be an instance of MessageLite");
        return null;
    }

    @Override
    public final Object getKey() {
        return this.entry.getKey();
    }
}
