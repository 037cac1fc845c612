// Stand-in for WorkManager internal class RequestHolder: only the members app/ui/listeners/ActionRunnable.kt calls; the real class is not in this tree.
package app.work;

public class RequestHolder {
    public Object dispatcher;
}
