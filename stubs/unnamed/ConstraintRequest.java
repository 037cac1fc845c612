// Stand-in for ad-SDK internal class ConstraintRequest: only the members unnamed/BackgroundTask.java calls; the real class is not in this tree.
// It extends AdUnit because BackgroundTask hands a request to AdLogSupplier(AdUnit, int).
package unnamed;

public class ConstraintRequest extends AdUnit {
    public String tag;
    public int state;

    public void complete(boolean success) {
    }
}
