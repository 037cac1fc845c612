// Stand-in for an AndroidX AppCompat internal filed as menu.ListPopup (a cascading menu popup):
// the levels it shows, each in its own list window, and the view they hang from.
package menu;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ListPopup {
    public final List<ListPopupItem> items = new ArrayList<>();
    public View anchorView;

    public boolean isShowing() {
        return !items.isEmpty() && items.get(0).menu.isShowing();
    }

    public void dismiss() {
        for (ListPopupItem item : items) {
            item.menu.dismiss();
        }
    }
}
