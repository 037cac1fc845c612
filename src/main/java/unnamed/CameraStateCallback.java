/*
 * Turns camera2 device events into camera state changes on the MainActivity. When a device opens,
 * it is stored on the activity and a capture session is started, after a short wait for the
 * surface size. A disconnect or an error closes the camera. A close with a reopen pending opens
 * the camera again if CAMERA permission is still granted, and otherwise finishes the activity.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraDevice;
import android.os.Handler;
import android.os.Looper;

import com.drarilia.megazoomcamera.xzoom.activities.MainActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import permission.PermissionChecker;

public final class CameraStateCallback extends CameraDevice.StateCallback {
    public final MainActivity activity;

    public CameraStateCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.hardware.camera2.CameraDevice.StateCallback
    public final void onClosed(CameraDevice cameraDevice) {
        // The state is written before the reopen check, so it is set whether or not a reopen
        // follows.
        this.activity.cameraState = 5;
        MainActivity mainActivity = this.activity;
        if (mainActivity.isReopenPending) {
            // The flag is cleared before anything else, so one close causes at most one reopen.
            mainActivity.isReopenPending = false;
            if (PermissionChecker.checkSelfPermission(mainActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                // The reopen is posted to the main looper 100 ms later instead of running inside
                // the close callback.
                new Handler(Looper.getMainLooper()).postDelayed(() -> this.activity.openCamera(null), 100L);
            } else {
                this.activity.finish();
            }
        }
    }

    @Override // android.hardware.camera2.CameraDevice.StateCallback
    public final void onDisconnected(CameraDevice cameraDevice) {
        MainActivity mainActivity = this.activity;
        mainActivity.closeCamera();
        new Exception("camera Disconnected");
    }

    @Override // android.hardware.camera2.CameraDevice.StateCallback
    public final void onError(CameraDevice cameraDevice, int errorCode) {
        MainActivity mainActivity = this.activity;
        mainActivity.showCameraError();
        mainActivity.closeCamera();
        String id = cameraDevice.getId();
        int errorCode2 = errorCode;
        new Exception("Camera " + id + " onError=" + errorCode2);
        // ERROR_CAMERA_DEVICE (4) and ERROR_CAMERA_SERVICE (5) also post a UiRunnable of kind 5 to
        // the UI thread, but only outside legacy mode. Other codes only show the error and close.
        if ((errorCode2 == 5 || errorCode2 == 4) && !mainActivity.isLegacyMode) {
            this.activity.runOnUiThread(new UiRunnable(mainActivity, 5));
        }
    }

    @Override // android.hardware.camera2.CameraDevice.StateCallback
    public final void onOpened(CameraDevice cameraDevice) {
        // Waits at most one second for the surface-size latch if there is one. A timeout or an
        // interrupt ends the wait quietly, and the session still starts.
        CountDownLatch countDownLatch = this.activity.surfaceSizeLatch;
        if (countDownLatch != null) {
            try {
                countDownLatch.await(1L, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
        }
        this.activity.cameraState = 3;
        MainActivity mainActivity = this.activity;
        // The device must be on the activity before startCameraSession is called.
        mainActivity.cameraDevice = cameraDevice;
        mainActivity.startCameraSession();
    }
}
