package unnamed;

/**
 * Layout item paired with its x and y position.
 */
public final class PositionedItem {
    public final LayoutItem item;
    public final float x;
    public final float y;

    public PositionedItem(LayoutItem layoutItem, float x, float y) {
        this.item = layoutItem;
        this.x = x;
        this.y = y;
    }
}
