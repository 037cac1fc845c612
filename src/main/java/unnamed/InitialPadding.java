package unnamed;

import android.view.View;
import android.view.WindowInsets;

/**
 * Keeps a view's padding from its layout and adds the system window insets to it, so the
 * content stays clear of the system bars when the window is drawn edge to edge.
 */
public final class InitialPadding implements View.OnApplyWindowInsetsListener {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;
    public final int kind;

    public InitialPadding(int left, int top, int right, int bottom, int kind) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.kind = kind;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        view.setPadding(left + insets.getSystemWindowInsetLeft(), top + insets.getSystemWindowInsetTop(),
                right + insets.getSystemWindowInsetRight(), bottom + insets.getSystemWindowInsetBottom());
        return insets;
    }
}
