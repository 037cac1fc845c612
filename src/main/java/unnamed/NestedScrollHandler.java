/*
 * Declares the calls a nested-scrolling parent receives: starting and accepting a scroll, a
 * pre-scroll step, a scroll step with consumed and unconsumed distances, and stopping. Each call
 * carries a type value.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Receives nested scrolling calls.
 */
public interface NestedScrollHandler {
    /**
     * Unlike the other calls, this one names no target view and gets only the distances and the
     * consumed array.
     */
    void onNestedPreScroll(
            int dx,
            int dy,
            int[] consumed,
            int type);

    void onNestedScroll(
            ViewGroup target,
            int dxConsumed,
            int dyConsumed,
            int dxUnconsumed,
            int dyUnconsumed,
            int type);

    void onNestedScrollAccepted(View child, View target, int axes, int type);

    boolean onStartNestedScroll(View child, View target, int nestedScrollAxes, int type);

    void onStopNestedScroll(View target, int type);

}
