/*
 * Holds a permutation and its inverse, and builds new orders by inserting randomly shuffled new
 * elements. The constructor needs order to be a permutation of 0..n-1 so that inverse[order[i]] ==
 * i. Each derived order gets its own Random, seeded from this one.
 */
package unnamed;

import java.util.Arrays;
import java.util.Random;

public final class ShuffleOrder {
    public final int[] order;
    public final int[] inverse;
    public final Random random;

    public ShuffleOrder() {
        this(new Random());
    }

    public ShuffleOrder(Random random) {
        this(new int[0], random);
    }

    public ShuffleOrder(int[] order, Random random) {
        this.order = order;
        this.random = random;
        this.inverse = new int[order.length];
        for (int i = 0; i < order.length; i++) {
            this.inverse[order[i]] = i;
        }
    }

    public final ShuffleOrder insertRandomly(int numberOfElements) {
        Random random = this.random;
        int[] positions = new int[numberOfElements];
        int[] randomValues = new int[numberOfElements];
        for (int i = 0; i < numberOfElements; i++) {
            // Each new element draws an insertion slot from 0 to order.length inclusive. Equal
            // draws put several new elements side by side.
            positions[i] = random.nextInt(this.order.length + 1);
            // Inside-out Fisher–Yates: after step i, randomValues holds a uniform shuffle of 0..i.
            int rand = random.nextInt(i + 1);
            randomValues[i] = randomValues[rand];
            randomValues[rand] = i;
        }
        // Sorting lets the merge below walk the slots and the old order in a single pass.
        Arrays.sort(positions);
        int[] result = new int[this.order.length + numberOfElements];
        int sourceIndex = 0;
        int newValue = 0;
        int targetIndex = 0;
        while (targetIndex < this.order.length + numberOfElements) {
            // New elements take values 0..k-1 and old values are shifted up by k. For example,
            // order [1,0] with k=1 and slot 1 gives [2,0,1].
            if (sourceIndex < numberOfElements && newValue == positions[sourceIndex]) {
                result[targetIndex] = randomValues[sourceIndex];
                sourceIndex++;
            } else {
                int oldValue = this.order[newValue++];
                result[targetIndex] = oldValue;
                if (oldValue >= 0) {
                    result[targetIndex] = result[targetIndex] + numberOfElements;
                }
            }
            targetIndex++;
        }
        return new ShuffleOrder(result, new Random(random.nextLong()));
    }
}
