/*
 * Builds a table sized by the number of StateKind constants. Slots 0, 1 and 2 get branch numbers
 * 1, 2 and 3, any further slot stays 0, and each store is guarded by catching NoSuchFieldError.
 */
package unnamed;

/**
 * Maps the constants of {@link StateKind} to switch branches.
 */
public abstract class EnumSwitchMappings {

    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] is = new int[StateKind.values().length];
        try {
            is[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[2] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = is;
    }
}
