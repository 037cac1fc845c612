// Stand-in for library internal class ViewRunnable: only the members unnamed/LayoutUtils.java calls; the real class is not in this tree.
package unnamed;

import android.view.View;

public class ViewRunnable implements Runnable {
    public ViewRunnable(View view, int kind) {
    }

    @Override
    public void run() {
    }
}
