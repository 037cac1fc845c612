/*
 * Abstract reference to one index of a SlotTable's items, with ordering and comparison left to
 * subclasses.
 */
package unnamed;

public abstract class ListSlot {
    public final int order;
    public final SlotTable owner;
    public final int slot;
    public final SlotItem item;

    public ListSlot(
            int order,
            SlotTable owner,
            int slot
    ) {
        super();
        this.order = order;
        this.owner = owner;
        this.slot = slot;
        // Read once here; later changes to owner.items do not update item, and an out-of-range
        // slot throws.
        item = owner.items[slot];
    }

    public abstract int getOrder();

    public abstract boolean isSameAs(ListSlot slot);
}
