/*
 * Pairs a name with the list it was given; the list reference is stored without copying.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListHolder {
    public static final int DEFAULT_COUNT = 0;

    public final String name;

    public final List items;

    static {
        Collections.unmodifiableList(new ArrayList<>());
    }

    public ListHolder(String name, List items) {
        this.name = name;
        this.items = items;
    }

}
