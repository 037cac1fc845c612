package unnamed;

import android.view.View;

public final class ViewInsets {

    /**
     * Makes padding apply the window insets to view from now on.
     */
    public static void setListener(View view, InitialPadding padding) {
        view.setOnApplyWindowInsetsListener(padding);
    }
}
