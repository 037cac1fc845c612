/*
 * Pairs a name with an integer index, and defines two static keys, "0" and "1", made by writing 0
 * and 1 in base 36.
 */
package unnamed;

import android.os.Build;

public final class NameIndexPair {
    public final String name;
    public final int index;

    public NameIndexPair(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public static final String KEY_0;
    public static final String KEY_1;

    static {
        int version = Build.VERSION.SDK_INT;
        KEY_0 = Integer.toString(0, 36);
        KEY_1 = Integer.toString(1, 36);
    }
}
