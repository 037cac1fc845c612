/*
 * Contract for objects that expose a single no-argument release method.
 */
package unnamed;

public interface Releasable {
    void release();
}
