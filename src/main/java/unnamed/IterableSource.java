/*
 * Iterable whose iterator is a shared static one chosen by kind: 0 gives Logger.sharedIterator,
 * any other value ComponentBase.sharedIterator, so no new iterator is created per call.
 */
package unnamed;

import java.util.Iterator;

public final class IterableSource implements Iterable {
    public final int kind;

    public IterableSource(int kind) {
        this.kind = kind;
    }

    @Override
    public final Iterator iterator() {
        switch (kind) {
            case 0:
                return Logger.sharedIterator;
            default:
                return ComponentBase.sharedIterator;
        }
    }
}
