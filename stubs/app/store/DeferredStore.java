// Stand-in for library internal class DeferredStore: only the members app/ui/listeners/ActionRunnable.kt calls; the real class is not in this tree.
package app.store;

public class DeferredStore {
    public Object pendingTask;
    public Object pendingMap;
    public Object binding;
    public boolean writeFlag;
}
