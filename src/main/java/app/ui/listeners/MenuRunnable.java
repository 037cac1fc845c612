/*
 * Runs the menu's start-up work in two steps. Mode 0 prepares camera data through CameraHelper,
 * pads the elapsed time to one second and then posts mode 1 to the UI thread. Mode 1 hides the
 * loading group and moves on, unless the activity is finishing. Because mode 0 sleeps, it must not
 * run on the UI thread.
 */
package app.ui.listeners;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.view.View;

import camera.CameraHelper;

import com.drarilia.megazoomcamera.xzoom.activities.MenuActivity;

public final class MenuRunnable implements Runnable {
    public final MenuActivity activity;
    public final int mode;

    public MenuRunnable(final MenuActivity menuActivity, final int mode) {
        this.mode = mode;
        this.activity = menuActivity;
    }

    @Override
    public final void run() {
        final MenuActivity menuActivity;
        switch (this.mode) {
            case 0: {
                menuActivity = this.activity;
                final long currentTimeMillis = System.currentTimeMillis();
                final CameraManager cameraManager = (CameraManager) menuActivity.getSystemService(Context.CAMERA_SERVICE);
                try {
                    // A CameraAccessException is ignored, and the menu still moves on after the
                    // delay.
                    CameraHelper.create(menuActivity, cameraManager);
                } catch (final CameraAccessException ignored) {
                }
                // Keep the loading screen visible for at least one second.
                final long n2 = System.currentTimeMillis() - currentTimeMillis;
                if (n2 < 1000L) {
                    try {
                        // An interrupt cuts the wait short without stopping the hand-off below.
                        Thread.sleep(1000L - n2);
                    } catch (final InterruptedException ex) {
                    }
                }
                menuActivity.runOnUiThread(new MenuRunnable(menuActivity, 1));
                return;
            }
            default: {
                menuActivity = this.activity;
                if (!menuActivity.isFinishing()) {
                    menuActivity.loadingGroup.setVisibility(View.GONE);
                    menuActivity.showFirstRunOrAd();
                }
                return;
            }
        }
    }
}
