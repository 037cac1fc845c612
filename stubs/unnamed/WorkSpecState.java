// Stand-in for ad-SDK internal class WorkSpecState: only the members unnamed/BackgroundTask.java calls; the real class is not in this tree.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class WorkSpecState {
    public Object key;
    public final List<WorkItem> items = new ArrayList<>();
}
