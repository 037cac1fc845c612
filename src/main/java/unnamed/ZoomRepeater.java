package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.ui.listeners.TouchListener;

/**
 * Press-and-hold for a zoom button. TouchListener (mode 1) clicks once when the button goes down
 * and starts repeatTask 250 ms later; repeatTask clicks again every 250 ms while the button is
 * held (isRepeating). Releasing the button stops it.
 */
public final class ZoomRepeater {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final View.OnClickListener clickListener;
    public final TaskRunnable repeatTask = new TaskRunnable(this, 21);
    public boolean isRepeating;
    // Uptime of the next repeat; Long.MAX_VALUE once the button is released
    public long repeatTime = Long.MAX_VALUE;

    public ZoomRepeater(View view, View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        view.setOnTouchListener(new TouchListener(this, 1));
    }
}
