// Stand-in for AndroidX core internal class CancellationHandler (a coroutine cancellation handler): only the members unnamed/LayoutUtils.java calls; the real class is not in this tree.
package unnamed;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CancellationHandler implements Function1<Throwable, Unit> {
    public CancellationHandler(int kind, View view, LayoutChangeListener listener) {
    }

    @Override
    public Unit invoke(Throwable cause) {
        return Unit.INSTANCE;
    }
}
