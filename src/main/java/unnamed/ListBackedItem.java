/*
 * Keeps a name, an enabled flag and a read-only view of the given list; the view still shows later
 * changes made to that list.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public abstract class ListBackedItem implements Grouping {

    public final String name;
    public final List items;
    public final boolean enabled;

    public ListBackedItem(String tag, List list, boolean enabled) {
        this.name = tag;
        this.items = Collections.unmodifiableList( list );
        this.enabled = enabled;
    }
}
