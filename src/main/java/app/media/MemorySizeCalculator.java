/*
 * Captures the activity manager, the screen's display metrics and a memory factor when built from
 * a context. The factor starts at the class-wide multiplier, which is 4 below API 26 and 1 from
 * API 26 on. On low-RAM devices at API 26 or later it drops to 0.
 */
package app.media;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import holders.ScreenMetricsHolder;

public final class MemorySizeCalculator {

    public final ActivityManager activityManager;
    public final ScreenMetricsHolder pool;
    public final Context context;
    public float memoryFactor;

    public MemorySizeCalculator(Context context) {
        this.memoryFactor = (float) multiplier;
        this.context = context;
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        this.pool = new ScreenMetricsHolder(
                context.getResources().getDisplayMetrics(), 7);
        if (Build.VERSION.SDK_INT >= 26 && activityManager.isLowRamDevice()) {
            this.memoryFactor = 0.0f;
        }
    }

    static {
        multiplier = Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? 4 : 1;
    }

    public static final int multiplier;
}
