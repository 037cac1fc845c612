/*
 * Keeps a view's padding equal to the window insets of the types given at construction, recomputed
 * each time insets are dispatched, and hands the insets back unmodified.
 */
package unnamed;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

public final class InsetsPaddingListener implements View.OnApplyWindowInsetsListener {
    public final int insetTypes;

    public InsetsPaddingListener(int insetTypes) {
        this.insetTypes = insetTypes;
    }

    @Override // android.view.View.OnApplyWindowInsetsListener
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        Insets insets = windowInsets.getInsets(insetTypes);
        // Replaces any earlier padding rather than adding to it.
        view.setPadding(PlatformCompat.insetLeft(insets), PlatformCompat.insetTop(insets), PlatformCompat.insetRight(insets), PlatformCompat.insetBottom(insets));
        return windowInsets;
    }
}
