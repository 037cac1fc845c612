// Stand-in for library internal class Operation: only the members app/ui/listeners/ActionRunnable.kt calls; the real class is not in this tree.
package app.session;

public class Operation {
}
