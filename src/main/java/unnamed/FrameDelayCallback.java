/*
 * On a frame, schedules a ContextTask built from the stored application context and 2 on the main
 * looper after a randomized delay.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import androidx.profileinstaller.ProfileInstallerInitializer;

import java.util.Random;

public final class FrameDelayCallback implements Choreographer.FrameCallback {
    public final Context appContext;

    public FrameDelayCallback(ProfileInstallerInitializer profileInstallerInitializer,
                       Context context) {
        this.appContext = context;
    }

    @Override
    public final void doFrame(long j) {
        int randomDelay = 1000;
        // Math.max keeps the nextInt bound positive, which nextInt requires.
        int maxDelay = Math.max(randomDelay, 1);
        Random random = new Random();
        int delay = random.nextInt(maxDelay);
        // nextInt(1000) gives 0 to 999, so the task runs 5000 to 5999 ms after this frame.
        int initialDelay = 5000 + delay;

        Handler handler = (Build.VERSION.SDK_INT >= 28)
                ? HandlerFactory.createAsync(Looper.getMainLooper())
                : new Handler(Looper.getMainLooper());

        handler.postDelayed(new ContextTask(appContext, 2), initialDelay);
    }
}
