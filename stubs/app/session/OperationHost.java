// Stand-in for library internal class OperationHost: only the members app/ui/listeners/ActionRunnable.kt calls; the real class is not in this tree.
package app.session;

public class OperationHost {
    public void runOperation(Operation operation) {
    }
}
