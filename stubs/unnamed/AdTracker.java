// Stand-in for ad-SDK internal interface AdTracker: only the members unnamed/BackgroundTask.java calls; the real class is not in this tree.
package unnamed;

public interface AdTracker {
}
