// Stand-in for library internal class KeyValueMap: only the members app/ui/listeners/ActionRunnable.kt calls; the real class is not in this tree.
package app.metadata;

public class KeyValueMap {
    public KeyValueMap snapshot() {
        return null;
    }
}
