package app.ui.listeners;

import android.hardware.camera2.CameraCaptureSession;
import android.os.SystemClock;

import capture.CaptureResultCache;

import com.drarilia.megazoomcamera.xzoom.activities.MainActivity;

import config.CameraConfig;

import tasks.PostTask;

public final class CaptureSessionHandler extends CameraCaptureSession.StateCallback {
    public final MainActivity activity;

    public CaptureSessionHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
        MainActivity mainActivity = this.activity;
        int i = MainActivity.instanceCount;
        mainActivity.closeCamera();
        CameraConfig cameraConfig = mainActivity.cameraConfig;
        // On the first failure (state 1), the config moves to state 2, is applied, and the camera
        // opens again once. Later failures show DelayedTask 3, except in JPEG mode, where nothing
        // follows.
        if (cameraConfig.state == 1) {
            cameraConfig.state = 2;
            cameraConfig.apply(mainActivity);
            mainActivity.openCamera(mainActivity.cameraConfig);
        } else if (!mainActivity.jpegMode) {
            mainActivity.runOnUiThread(new DelayedTask(mainActivity, 3));
        }
    }

    @Override
    public final void onConfigured(CameraCaptureSession cameraCaptureSession) {
        MainActivity mainActivity = this.activity;
        // A session configured after the activity starts finishing is not stored and no preview
        // starts. Both wall-clock and elapsed-realtime stamps mark the session start.
        if (!mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
            CaptureResultCache captureResultCache = mainActivity.captureCache;
            if (captureResultCache != null) {
                captureResultCache.timestamp = System.currentTimeMillis();
                captureResultCache.elapsedNanos = SystemClock.elapsedRealtimeNanos();
            }
            mainActivity.captureSession = cameraCaptureSession;
            mainActivity.startPreview();
            mainActivity.runOnUiThread(new PostTask(this, 29));
        }
    }
}
