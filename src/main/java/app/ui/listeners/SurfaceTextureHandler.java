/*
 * Ties the preview TextureView's surface lifecycle to the camera. An available surface opens the
 * camera and a destroyed one closes it. A size change releases the wait in
 * CameraStateHandler.onOpened and reapplies the preview transform.
 */
package app.ui.listeners;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.drarilia.megazoomcamera.xzoom.activities.MainActivity;

import java.util.concurrent.CountDownLatch;

public final class SurfaceTextureHandler implements TextureView.SurfaceTextureListener {
    public final MainActivity activity;

    public SurfaceTextureHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        MainActivity mainActivity = this.activity;
        // cameraState is set to 2 before openCamera is called with a null profile.
        mainActivity.cameraState = 2;
        mainActivity.openCamera(null);
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        MainActivity mainActivity = this.activity;
        mainActivity.closeCamera();
        // Returning true tells TextureView to release the SurfaceTexture itself after this call.
        return true;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        MainActivity mainActivity = this.activity;
        CountDownLatch countDownLatch = mainActivity.surfaceSizeLatch;
        // Releases the wait in CameraStateCallback.onOpened, then reapplies the preview transform
        // for the new size.
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
        mainActivity.applyPreviewTransform();
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
