// Stand-in for BidMachine SDK internal class AdLoader: only the members unnamed/TaskRunnable.java calls; the real class is not in this tree.
package unnamed;

import io.bidmachine.TrackEventType;

public class AdLoader {
    public Tracker tracker;

    // The type of field tracker: records SDK events.
    public static class Tracker {
        public void eventStart(TrackEventType type, Object extra) {
        }
    }
}
