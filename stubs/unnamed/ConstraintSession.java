// Stand-in for ad-SDK internal class ConstraintSession: only the members unnamed/BackgroundTask.java calls; the real class is not in this tree.
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ConstraintSession {
    public Context context;
    public RequestFactory requestFactory;
    public final Object lock = new Object();
    public final List<ConstraintRequest> requests = new ArrayList<>();

    public void discard(ConstraintRequest request) {
    }

    // The type of field requestFactory: makes the request for one item of a WorkSpecState.
    public static class RequestFactory {
        public ConstraintRequest create(ConstraintSession session, Object key, WorkItem item) {
            return null;
        }
    }
}
