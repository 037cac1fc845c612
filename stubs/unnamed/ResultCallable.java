// Stand-in for library internal interface ResultCallable: only the members unnamed/BackgroundTask.java calls; the real class is not in this tree.
package unnamed;

public interface ResultCallable {
    Object call() throws Exception;
}
