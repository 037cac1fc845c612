// Stand-in for library internal class InsetsListener: only the members unnamed/LayoutUtils.java calls; the real class is not in this tree.
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class InsetsListener implements View.OnApplyWindowInsetsListener {
    public InsetsListener(int insetsMask) {
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        return insets;
    }
}
