// Stand-in for ad-SDK internal class ObjectWrapper (unnamed/ObjectWrapper.java in src/main/java stays out of the build: it needs the BidMachine SDK): only the members unnamed/BackgroundTask.java calls; the real class is not in this tree.
package unnamed;

public class ObjectWrapper {
    public void onLoadFailed(AdUnit adUnit, AdError error) {
    }
}
