/*
 * Declares one callback, onFinished, that takes no arguments and returns nothing.
 */
package unnamed;

public interface Refreshable {
    void onFinished();
}
