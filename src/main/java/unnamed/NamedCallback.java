package unnamed;

/**
 * A callback with a name.
 */
public interface NamedCallback {
    /**
     * Attaches the callback to the given target.
     */
    void attach(CallbackTarget target);

    /**
     * Returns the name of the callback.
     */
    String getName();
}
