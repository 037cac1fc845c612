/*
 * Exposes two shared singletons that switch to each other on reverse() and report which they are
 * in toString.
 */
package unnamed;

import java.io.Serializable;

/*
 * A comparator that uses {@link Comparable#compareTo Comparable.compareTo()}, in natural
 * order (variant 0) or reversed (any other variant). Serializable.
 */
public final class NaturalOrdering extends Ordering implements Serializable {
	public static final NaturalOrdering NATURAL_ORDER = new NaturalOrdering(0);
	public static final NaturalOrdering REVERSE_ORDER = new NaturalOrdering(1);

	public final int variant;

	public NaturalOrdering(int variant) {
		super(0);
		this.variant = variant;
	}

	@Override
	public final int compare(Object o1, Object o2) {
		// Arguments that are not Comparable throw ClassCastException here, before the variant is
		// checked.
		Comparable left = (Comparable) o1;
		Comparable right = (Comparable) o2;
		switch (variant) {
		case 0:
			// The getClass calls throw NullPointerException on a null argument before compareTo
			// runs.
			left.getClass();
			right.getClass();
			return left.compareTo(right);
		default:
			left.getClass();
            // Identical references give 0 without calling compareTo; otherwise the arguments are
            // swapped, so comparing 1 with 2 gives a positive result.
            if (left == right) {
                return 0;
            }
            return right.compareTo(left);
		}
	}

	@Override
	public final Ordering reverse() {
		switch (variant) {
		case 0:
			return REVERSE_ORDER;
		default:
			return NATURAL_ORDER;
		}
	}

	@Override
	public final String toString() {
		switch (variant) {
		case 0:
			return "Ordering.natural()";
		default:
			return "Ordering.natural().reverse()";
		}
	}

}
