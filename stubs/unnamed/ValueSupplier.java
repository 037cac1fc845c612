// Stand-in for library internal interface ValueSupplier: only the members unnamed/AdLogSupplier.java implements and unnamed/BackgroundTask.java passes on; the real interface is not in this tree.
package unnamed;

public interface ValueSupplier {
    Object get();
}
