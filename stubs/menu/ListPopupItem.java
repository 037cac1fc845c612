// Stand-in for an AndroidX AppCompat internal filed as menu.ListPopupItem (one shown level of a
// cascading menu): the list window that shows it.
package menu;

import widget.ListPopupMenu;

public class ListPopupItem {
    public final ListPopupMenu menu;

    public ListPopupItem(ListPopupMenu menu) {
        this.menu = menu;
    }
}
