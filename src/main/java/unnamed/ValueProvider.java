package unnamed;

/**
 * A provider that returns a value
 */
public interface ValueProvider {

    /**
     * Get result
     */
    Object get();

}
