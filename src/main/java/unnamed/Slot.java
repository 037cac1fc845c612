/*
 * Holds a fixed id and enabled flag plus a mutable count.
 */
package unnamed;

public final class Slot {
    public int count;
    public final boolean enabled;
    public final int id;

    public Slot(int i, int i2, boolean z) {
        this.id = i;
        this.enabled = z;
        this.count = i2;
    }
}
