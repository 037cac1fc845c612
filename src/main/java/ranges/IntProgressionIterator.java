/*
 * Iterates the ints of an arithmetic progression from start to end by step, boxing each one for
 * the Iterator interface; removal is refused.
 */
package ranges;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class IntProgressionIterator implements Iterator, KMappedMarker {
    public final int step;
    public final int last;
    public boolean hasNext;
    public int next;

    /**
     * An empty progression starts with hasNext false, so the first nextInt throws. end must be
     * exactly reachable from start by repeated steps, since iteration stops only when next equals
     * last.
     */
    public IntProgressionIterator(int start, int end, int step) {
        this.step = step;
        this.last = end;
        boolean hasElements = false;
        if (step <= 0) {
            if (start >= end) {
                hasElements = true;
            }
        } else if (start <= end) {
            hasElements = true;
        }
        this.hasNext = hasElements;
        this.next = hasElements ? start : end;
    }

    /**
     * Example: start 1, end 7, step 3 returns 1 and then 4 while advancing, then returns 7 and
     * clears hasNext.
     */
    public final int nextInt() {
        int value = this.next;
        if (value != this.last) {
            this.next = this.step + value;
        } else {
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }
            this.hasNext = false;
        }
        return value;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.hasNext;
    }

    @Override // java.util.Iterator
    public final Object next() {
        return Integer.valueOf(nextInt());
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
