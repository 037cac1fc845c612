/*
 * Single-method mapping from a timestamp in microseconds to another long.
 */
package unnamed;

public interface TimeTransformer {

    long transform(long timestampUs);

}
