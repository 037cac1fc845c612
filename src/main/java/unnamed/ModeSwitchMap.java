/*
 * Maps RewardType ordinals to compact case numbers for int switches: ordinal 2 becomes 1, ordinal
 * 1 becomes 2, ordinal 0 becomes 3, and any further ordinal stays 0.
 */
package unnamed;

public abstract class ModeSwitchMap {

    // Maps RewardType ordinals to switch case labels.
    public static final int[] $SwitchMap$unnamed$RewardType;

    static {
        int[] iArr = new int[RewardType.values().length];
        try {
            iArr[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[0] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$RewardType = iArr;
    }
}
