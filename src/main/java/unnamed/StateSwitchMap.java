/*
 * Lookup table sized by IntEnums.values(2), mapping index 0 to 1 and index 1 to 2; each store is
 * guarded separately.
 */
package unnamed;

public abstract class StateSwitchMap {
    public static final int[] mapping;

    static {
        int[] iArr = new int[IntEnums.values(2).length];
        try {
            iArr[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        mapping = iArr;
    }
}
