// Stand-in for library internal interface InvokableAction: only the members unnamed/TaskRunnable.java calls; the real class is not in this tree.
package unnamed;

public interface InvokableAction {
    void invoke();
}
