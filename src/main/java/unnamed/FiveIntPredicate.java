/*
 * A functional interface that tests five int arguments and returns a boolean.
 */
package unnamed;

public interface FiveIntPredicate {
    boolean test(int p1, int p2, int p3, int p4, int p5);
}
