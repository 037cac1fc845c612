// Stand-in for ad-SDK internal class AdUnit: only the members unnamed/BackgroundTask.java and unnamed/AdLogSupplier.java use; the real class is not in this tree.
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdUnit {
    public String id;
    public AdTracker tracker;
    public TrackType trackType;
    public final AtomicBoolean shown = new AtomicBoolean();
    public final AtomicBoolean closed = new AtomicBoolean();
}
