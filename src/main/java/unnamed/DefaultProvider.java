/*
 * Exposes one shared instance through INSTANCE and adds no members of its own.
 */
package unnamed;

public final class DefaultProvider implements v40 {
    public static final DefaultProvider INSTANCE = new DefaultProvider();
}
