// Stand-in for library internal class CallbackHolder: only the members unnamed/TaskRunnable.java calls; the real class is not in this tree.
package unnamed;

public class CallbackHolder {
    public Object pendingValue;

    public void deliver(Object value) {
    }
}
