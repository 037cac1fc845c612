/*
 * Handles the outcome of configuring the capture session that CameraStateHandler requests. A
 * configured session is stored on MainActivity, the photo capture's clocks are stamped, the
 * preview request is updated and UiRunnable mode 0 runs on the UI thread. A failed configuration
 * first closes the camera and then either retries once or reports the failure.
 */
package app.ui.listeners;

import android.hardware.camera2.CameraCaptureSession;
import android.os.SystemClock;

import com.drarilia.megazoomcamera.xzoom.activities.MainActivity;

import unnamed.CameraProfile;
import unnamed.PhotoCaptureSession;
import unnamed.UiRunnable;

public final class CaptureSessionHandler extends CameraCaptureSession.StateCallback {
    public final MainActivity activity;

    public CaptureSessionHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
        MainActivity mainActivity = this.activity;
        // The camera is closed before either branch, so the retry below reopens from a closed
        // state.
        mainActivity.closeCamera();
        CameraProfile cameraConfig = mainActivity.currentCamera;
        // On the first failure (state 1), the config moves to state 2, is applied, and the camera
        // opens again once. Later failures show UiRunnable 5, except in legacy (JPEG) mode, where nothing
        // follows.
        if (cameraConfig.captureSizeMode == 1) {
            cameraConfig.captureSizeMode = 2;
            cameraConfig.saveTestStatus(mainActivity);
            mainActivity.openCamera(mainActivity.currentCamera);
        } else if (!mainActivity.isLegacyMode) {
            mainActivity.runOnUiThread(new UiRunnable(mainActivity, 5));
        }
    }

    @Override
    public final void onConfigured(CameraCaptureSession cameraCaptureSession) {
        MainActivity mainActivity = this.activity;
        // A session that completes after the activity has begun finishing is neither stored nor
        // used.
        if (!mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
            PhotoCaptureSession captureResultCache = mainActivity.photoCapture;
            if (captureResultCache != null) {
                // A wall-clock time in milliseconds and a monotonic elapsed time in nanoseconds
                // are taken back to back, giving two clocks for the same moment.
                captureResultCache.timestamp = System.currentTimeMillis();
                captureResultCache.elapsedNanos = SystemClock.elapsedRealtimeNanos();
            }
            // Stored on the activity before updatePreviewRequest is called.
            mainActivity.captureSession = cameraCaptureSession;
            mainActivity.updatePreviewRequest();
            mainActivity.runOnUiThread(new UiRunnable(mainActivity, 0));
        }
    }
}
