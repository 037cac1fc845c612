/*
 * Contract for something that reports whether it is active and can be reset.
 */
package unnamed;

public interface Pausable {
    boolean isActive();
    void reset();
}
