/*
 * Two mutable lists, entries and pendingEntries, created empty and never replaced.
 */
package unnamed;

import java.util.ArrayList;

public final class ListHolder2 {
    public final ArrayList entries = new ArrayList();

    public final ArrayList pendingEntries = new ArrayList();
}
