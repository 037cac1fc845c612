/*
 * Exposes AccessibilityNodeInfo features as static methods: each one takes the node as its first
 * argument and forwards to the matching node method. The features are the scroll-in-direction
 * action, container title, bounds in window, initial accessibility focus, data sensitivity and
 * app-process queries. Duration is the one exception: it is read and written through
 * AccessibilityDurationCompat and converted between java.time.Duration and plain milliseconds.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import java.time.Duration;

public abstract class AccessibilityNodeInfoHelper {
    public static AccessibilityNodeInfo.AccessibilityAction getScrollInDirectionAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION;
    }

    public static CharSequence getContainerTitle(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.getContainerTitle();
    }

    /**
     * Writes the bounds into the caller's Rect in place and returns nothing, so the caller must
     * supply a non-null Rect to receive them.
     */
    public static void readBoundsInWindow(AccessibilityNodeInfo accessibilityNodeInfo, Rect rect) {
        accessibilityNodeInfo.getBoundsInWindow(rect);
    }

    public static void setRequestInitialAccessibilityFocus(AccessibilityNodeInfo accessibilityNodeInfo, boolean requestFocus) {
        accessibilityNodeInfo.setRequestInitialAccessibilityFocus(requestFocus);
    }

    public static boolean isAccessibilityDataSensitive(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.isAccessibilityDataSensitive();
    }

    /**
     * Wraps the millisecond count with Duration.ofMillis before storing, so 1500 is stored as a
     * 1.5 second Duration.
     */
    public static void setDuration(AccessibilityNodeInfo accessibilityNodeInfo, long millis) {
        AccessibilityDurationCompat.setDuration(accessibilityNodeInfo, Duration.ofMillis(millis));
    }

    public static boolean hasRequestInitialFocus(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.hasRequestInitialAccessibilityFocus();
    }

    public static void setAccessibilityDataSensitive(AccessibilityNodeInfo accessibilityNodeInfo, boolean sensitive) {
        accessibilityNodeInfo.setAccessibilityDataSensitive(sensitive);
    }

    /**
     * Duration.toMillis drops any sub-millisecond part and throws ArithmeticException if the value
     * does not fit in a long.
     */
    public static long getDurationMillis(AccessibilityNodeInfo accessibilityNodeInfo) {
        Duration duration;
        duration = AccessibilityDurationCompat.getDuration(accessibilityNodeInfo);
        return duration.toMillis();
    }

    public static void setBoundsInWindow(AccessibilityNodeInfo accessibilityNodeInfo, Rect rect) {
        accessibilityNodeInfo.setBoundsInWindow(rect);
    }

    public static void setContainerTitle(AccessibilityNodeInfo accessibilityNodeInfo, CharSequence charSequence) {
        accessibilityNodeInfo.setContainerTitle(charSequence);
    }

    public static void setQueryFromAppProcessEnabled(AccessibilityNodeInfo accessibilityNodeInfo, View view, boolean enabled) {
        accessibilityNodeInfo.setQueryFromAppProcessEnabled(view, enabled);
    }
}
