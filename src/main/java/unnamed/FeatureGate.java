/*
 * Both defaults return false, so nothing counts as enabled unless overridden.
 */
package unnamed;

public abstract class FeatureGate {
    public boolean isEnabled() {
        return false;
    }

    public boolean supportsFeatures(int[] features) {
        return false;
    }
}
