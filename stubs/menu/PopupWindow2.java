// Stand-in for an AndroidX AppCompat internal filed as menu.PopupWindow2 (a one-level menu
// popup): its list window and the view it hangs from.
package menu;

import android.view.View;

import widget.ListPopupMenu;

public class PopupWindow2 {
    public final ListPopupMenu menu;
    public View anchorView;

    public PopupWindow2(ListPopupMenu menu) {
        this.menu = menu;
    }

    public boolean isShowing() {
        return menu.isShowing();
    }

    public void dismiss() {
        menu.dismiss();
    }
}
