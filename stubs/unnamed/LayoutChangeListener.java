// Stand-in for AndroidX core internal class LayoutChangeListener: only the members unnamed/LayoutUtils.java calls; the real class is not in this tree.
package unnamed;

import android.view.View;

public class LayoutChangeListener implements View.OnLayoutChangeListener {
    public LayoutChangeListener(int kind, View view, Object continuation) {
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    }
}
