// Stand-in for library internal class StoreBinding: only the members app/ui/listeners/ActionRunnable.kt calls; the real class is not in this tree.
package app.widget;

public class StoreBinding {
    public Object store;
    public Object key;
}
