/*
 * Holds a timestamp, a count and four lists; each list is kept as an unmodifiable view, so these
 * fields reject changes yet still show later changes to the lists passed in, and a null list
 * throws NullPointerException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ResponseBatch {

    public final long timestamp;

    public final int count;

    public final List items;

    public final List errors;

    public final List warnings;

    public final List notes;

    public ResponseBatch(long timestamp, int count, ArrayList items, List errors, List warnings, List notes) {
        this.timestamp = timestamp;
        this.count = count;
        this.items = Collections.unmodifiableList(items);
        this.errors = Collections.unmodifiableList(errors);
        this.warnings = Collections.unmodifiableList(warnings);
        this.notes = Collections.unmodifiableList(notes);
    }
}
