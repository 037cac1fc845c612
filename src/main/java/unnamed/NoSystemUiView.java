/*
 * A View whose getWindowSystemUiVisibility always reports 0, whatever the window's real flags.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public final class NoSystemUiView extends View {
    @Override
    public final int getWindowSystemUiVisibility() {
        return 0;
    }

    public NoSystemUiView(Context context) {
        super(context);
    }
}
