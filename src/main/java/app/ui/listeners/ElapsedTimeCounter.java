/*
 * Counts whole seconds and writes them, formatted, into whichever recording-time label is visible.
 * A Long.MAX_VALUE length with a 1000 ms tick means it ticks until it is cancelled.
 */
package app.ui.listeners;

import android.os.CountDownTimer;

import com.drarilia.megazoomcamera.xzoom.activities.MainActivity;

import unnamed.LayoutUtils;

public final class ElapsedTimeCounter extends CountDownTimer {

    public int elapsed_time = 0;
    public final MainActivity activity;

    public ElapsedTimeCounter(MainActivity activity) {
        super(Long.MAX_VALUE, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        this.elapsed_time++;
        MainActivity mainActivity = this.activity;
        // Visibility 0 is View.VISIBLE, so a hidden portrait label sends the text to the landscape
        // label.
        if (mainActivity.recordingTimePortrait.getVisibility() == 0) {
            mainActivity.recordingTimePortrait.setText(LayoutUtils.formatDuration(elapsed_time));
        } else {
            mainActivity.recordingTimeLandscape.setText(LayoutUtils.formatDuration(elapsed_time));
        }
    }
}
