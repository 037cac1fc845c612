/*
 * Immutable holder for two booleans, isEnabled and isVisible, which are set once in the
 * constructor.
 */
package unnamed;

public final class CapabilityFlags {

    public final boolean isEnabled;
    public final boolean isVisible;

    public CapabilityFlags(boolean isEnabled, boolean unusedVisibilityPlaceholder, boolean isVisible) {
        this.isEnabled = isEnabled;
        this.isVisible = isVisible;
    }
}
