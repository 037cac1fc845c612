// Stand-in for library internal class BitmapProcessor (owner of a suspend function): only the members unnamed/SuspendContinuation.java calls; the real class is not in this tree.
package unnamed;

public class BitmapProcessor {
    public Object process(Object first, Object second, BaseContinuation continuation) {
        return null;
    }
}
