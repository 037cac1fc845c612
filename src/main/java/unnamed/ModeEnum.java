/*
 * Three modes, suppress, mask and pass, with ordinals 0, 1 and 2.
 */
package unnamed;

public enum ModeEnum {
    SUPPRESS,

    MASK,

    PASS,
}
