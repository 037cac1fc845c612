/*
 * Inverts a wrapped Ordering by calling it with the two arguments swapped; reverse hands back the
 * wrapped ordering, so reversing twice returns the original object rather than a new wrapper.
 */
package unnamed;

import java.io.Serializable;

public final class ReverseOrdering extends Ordering implements Serializable {
    public final Ordering forwardOrder;

    public ReverseOrdering(Ordering ordering) {
        super(0);
        this.forwardOrder = ordering;
    }

    @Override // unnamed.Ordering
    public final Ordering reverse() {
        return this.forwardOrder;
    }

    @Override // unnamed.Ordering
    public final int compare(Object obj, Object obj2) {
        return this.forwardOrder.compare(obj2, obj);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ReverseOrdering)) {
            return false;
        }
        ReverseOrdering reverseOrdering = (ReverseOrdering) obj;
        // Two reversals are equal when they wrap equal orderings; the negated forward hash below
        // agrees with this.
        return this.forwardOrder.equals(reverseOrdering.forwardOrder);
    }

    @Override
    public final int hashCode() {
        return -this.forwardOrder.hashCode();
    }

    @Override
    public final String toString() {
        return this.forwardOrder + ".reverse()";
    }
}
