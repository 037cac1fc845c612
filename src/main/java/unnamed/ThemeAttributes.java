/*
 * Holds one public static array of twelve fixed integer values for shared use.
 */
package unnamed;

public abstract class ThemeAttributes {
    public static final int[] ATTRIBUTES = {16842948, 16842987, 16842993, 2130968800, 2130968801, 2130968802, 2130968803,
            2130968804, 2130968887, 2130969072, 2130969112, 2130969124};
}
