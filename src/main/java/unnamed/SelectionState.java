/*
 * Mutable selection flags plus an index. The index starts at -1 and every flag starts false.
 */
package unnamed;

public final class SelectionState {
    public boolean isDirty;
    public boolean isLocked;
    public boolean isSelected;
    public int selectedIndex;

    public SelectionState() {
        this.selectedIndex = -1;
    }
}
