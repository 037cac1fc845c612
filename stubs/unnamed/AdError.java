// Stand-in for ad-SDK internal class AdError: only the members unnamed/BackgroundTask.java calls; the real class is not in this tree.
package unnamed;

public class AdError {
    public AdError(int code, String message) {
    }
}
