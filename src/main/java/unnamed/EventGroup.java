/*
 * Wraps a list of cue values in an ImmutableIntSet copied at construction; the shared EMPTY
 * instance is built from MediaPeriodList.EMPTY when the class loads.
 */
package unnamed;

import java.util.List;

public final class EventGroup {

    public static final EventGroup EMPTY;

    public final ImmutableIntSet cues;

    static {
        ImmutableIntSetIterator unused = ImmutableIntSet.EMPTY_ITERATOR;
        EMPTY = new EventGroup(MediaPeriodList.EMPTY);
        MathUtil.toKey(0);
        MathUtil.toKey(1);
    }

    public EventGroup(List list) {
        this.cues = ImmutableIntSet.copyOf(list);
    }
}
