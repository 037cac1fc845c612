// Stand-in for library internal interface ResultCallback: only the members unnamed/BackgroundTask.java calls; the real class is not in this tree.
package unnamed;

public interface ResultCallback {
}
