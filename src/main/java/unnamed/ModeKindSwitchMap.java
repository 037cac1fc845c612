/*
 * Table sized by the number of ModeKind values; it maps positions 0, 1 and 2 to case numbers 1, 2
 * and 3 and leaves any other entries at 0.
 */
package unnamed;

public abstract class ModeKindSwitchMap {
    public static final int[] $SwitchMap$unnamed$ModeKind = new int[ModeKind.values().length];

    static {
        try {
            $SwitchMap$unnamed$ModeKind[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ModeKind[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ModeKind[2] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
