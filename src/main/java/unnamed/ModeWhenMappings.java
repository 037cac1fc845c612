/*
 * Lookup table sized by IntEnums.values(3); only index 0 is set, to 1, and the others stay 0.
 */
package unnamed;

public abstract class ModeWhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[IntEnums.values(3).length];
        try {
            iArr[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
