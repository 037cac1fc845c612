/*
 * Supplies a single untyped value on request through getValue.
 */
package unnamed;

public interface ValueProvider2 {
    Object getValue();
}
