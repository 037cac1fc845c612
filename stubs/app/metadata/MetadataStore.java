// Stand-in for library internal class MetadataStore: only the members app/ui/listeners/ActionRunnable.kt calls; the real class is not in this tree.
package app.metadata;

public class MetadataStore {
    public void writeKeys(String key, KeyValueMap map, boolean flag) {
    }
}
