// Stand-in for ByteDance (Pangle) SDK internal class TimerUtils (video progress state): only the members unnamed/TaskRunnable.java calls; the real class is not in this tree.
package unnamed;

import android.os.Handler;

import com.bytedance.sdk.openadsdk.core.vu.hxw.hxw;

/**
 * Holds no state: each getter returns a fixed 0L, false or null whatever view it gets, and each
 * setter, notifier and recordStallEnd ignores its arguments, so a value set is never read back.
 */
public class TimerUtils {
    public static Object getCallback(hxw view) {
        return null;
    }

    public static long getLastPosition(hxw view) {
        return 0L;
    }

    public static void setLastPosition(hxw view, long position) {
    }

    public static boolean isStalled(hxw view) {
        return false;
    }

    public static void setStalled(hxw view, boolean stalled) {
    }

    public static long getStallDuration(hxw view) {
        return 0L;
    }

    public static void setStallDuration(hxw view, long duration) {
    }

    public static long getTotalStallDuration(hxw view) {
        return 0L;
    }

    public static void setTotalStallDuration(hxw view, long duration) {
    }

    public static long getCheckInterval(hxw view) {
        return 0L;
    }

    public static void notifyInfo(hxw view, int what, int extra) {
    }

    public static void notifyProgress(hxw view, long position, long duration) {
    }

    public static void recordStallEnd(hxw view) {
    }

    public static Handler getHandler(hxw view) {
        return null;
    }
}
