// Stand-in for an AndroidX AppCompat internal filed as widget.MenuPopup (the drop-down window of a
// spinner): a framework ListPopupWindow placed at its anchor view; visibleRect receives the part
// of the anchor that is on screen.
package widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListPopupWindow;

public class MenuPopup extends ListPopupWindow {
    public final View anchor;
    public final Rect visibleRect = new Rect();

    public MenuPopup(Context context, View anchor) {
        super(context);
        this.anchor = anchor;
    }

    public void reposition() {
        setAnchorView(anchor);
    }
}
