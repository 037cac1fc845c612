/*
 * Drives the camera device lifecycle for MainActivity. When the device opens, it waits briefly for
 * the preview texture size and records the device. It then builds a preview Surface from the
 * TextureView and a second Surface from a new CaptureResultCache's image reader, and opens a
 * capture session over both, reported to a CaptureSessionHandler. Disconnection closes the camera,
 * and errors release capture state before closing.
 */
package app.ui.listeners;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraDevice;
import android.os.Build;
import android.view.Surface;

import capture.CaptureResultCache;

import com.drarilia.megazoomcamera.xzoom.activities.MainActivity;

import compat.SurfaceHelper;
import compat.misc.MiscCompat;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import work.cancel.PreferenceStore;

public final class CameraStateHandler extends CameraDevice.StateCallback {
    public final MainActivity activity;

    public CameraStateHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onDisconnected(CameraDevice cameraDevice) {
        MainActivity mainActivity = this.activity;
        int i = MainActivity.instanceCount;
        mainActivity.closeCamera();
        new Exception("camera Disconnected");
    }

    @Override
    public final void onError(CameraDevice camera, int error) {
        MainActivity mainActivity = this.activity;
        int i = MainActivity.instanceCount;
        mainActivity.releaseCapture();
        mainActivity.closeCamera();
        new Exception("Camera " + camera.getId() + " onError=" + error);
        // 4 and 5 are CameraDevice.StateCallback.ERROR_CAMERA_DEVICE and ERROR_CAMERA_SERVICE;
        // only these, and only outside jpegMode, post DelayedTask mode 3 to the UI thread.
        if (error == 5 || error == 4) {
            if (!mainActivity.jpegMode) {
                mainActivity.runOnUiThread(new DelayedTask(mainActivity, 3));
            }
        }
    }

    @Override
    public final void onOpened(CameraDevice cameraDevice) {
        MainActivity mainActivity = this.activity;
        // SurfaceTextureHandler counts this down when the texture size changes. The one-second cap
        // lets opening go on if that never happens, and an interrupt just ends the wait early.
        CountDownLatch countDownLatch = mainActivity.surfaceSizeLatch;
        if (countDownLatch != null) {
            try {
                countDownLatch.await(1, TimeUnit.SECONDS);
            } catch (InterruptedException unused) {
            }
        }
        mainActivity.cameraState = 3;
        mainActivity.cameraDevice = cameraDevice;
        try {
            SurfaceTexture surfaceTexture = mainActivity.previewView.getSurfaceTexture();
            // With no texture yet, nothing below runs: no session is created and cameraState stays
            // 3.
            if (surfaceTexture != null) {
                surfaceTexture.setDefaultBufferSize(mainActivity.previewSize.getWidth(), mainActivity.previewSize.getHeight());
                mainActivity.previewSurface = new Surface(surfaceTexture);
                // 256 is ImageFormat.JPEG, so jpegMode makes the reader produce JPEG images
                // instead of YUV_420_888 frames.
                mainActivity.captureCache = new CaptureResultCache(mainActivity, mainActivity.captureSize, mainActivity.captureHandler, mainActivity.jpegMode ? 256 : ImageFormat.YUV_420_888, mainActivity.cameraConfig, new PreferenceStore((Object) mainActivity, 7));
                mainActivity.captureSurface = mainActivity.captureCache.imageReader.getSurface();
                if (Build.VERSION.SDK_INT >= 33) {
                    SurfaceHelper.prepare();
                    MiscCompat.setPreviewStreamUseCase(SurfaceHelper.wrap(mainActivity.previewSurface));
                    SurfaceHelper.prepare();
                    MiscCompat.setStillStreamUseCase(SurfaceHelper.wrap(mainActivity.captureSurface));
                }
                // Template 1 is CameraDevice.TEMPLATE_PREVIEW. Only the preview Surface becomes a
                // request target, while the capture Surface is only in the session's output list.
                mainActivity.configureRequest(mainActivity.requestBuilder = mainActivity.cameraDevice.createCaptureRequest(1));
                mainActivity.requestBuilder.addTarget(mainActivity.previewSurface);
                mainActivity.cameraDevice.createCaptureSession(Arrays.asList(new Surface[]{mainActivity.previewSurface, mainActivity.captureSurface}), new CaptureSessionHandler(mainActivity), null);
            }
        } catch (Exception unused2) {
            mainActivity.releaseCapture();
            mainActivity.closeCamera();
        }
    }
}
