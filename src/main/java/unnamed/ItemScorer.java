/*
 * Single-method interface that maps an item to an int score.
 */
package unnamed;

public interface ItemScorer {

    int score(Object item);
}
