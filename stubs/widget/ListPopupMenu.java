// Stand-in for an AndroidX AppCompat internal filed as widget.ListPopupMenu (the drop-down list
// window of a menu popup): a framework ListPopupWindow; refresh shows it again at its anchor, and
// ignoreLayout marks a window that layout passes leave alone.
package widget;

import android.content.Context;
import android.widget.ListPopupWindow;

public class ListPopupMenu extends ListPopupWindow {
    public boolean ignoreLayout;

    public ListPopupMenu(Context context) {
        super(context);
    }

    public void refresh() {
        show();
    }
}
