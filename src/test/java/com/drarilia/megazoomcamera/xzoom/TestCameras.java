package com.drarilia.megazoomcamera.xzoom;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Size;

import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

/** Test support: adds cameras to the host's CameraManager. */
final class TestCameras {
    private TestCameras() {
    }

    /**
     * A camera with a crop zoom of 8, two of each selectable mode (scene, effect, white balance)
     * and the outputs the camera screen's preview and capture use.
     */
    static void add(Context context, String id, int facing) {
        CameraCharacteristics chars = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(chars).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(chars).set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 8f);
        shadowOf(chars).set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[] {4f});
        shadowOf(chars).set(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES, new int[] {0, 5});
        shadowOf(chars).set(CameraCharacteristics.CONTROL_AVAILABLE_EFFECTS, new int[] {0, 2});
        shadowOf(chars).set(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, new int[] {1, 5});
        shadowOf(chars).set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[] {0, 1, 4});
        shadowOf(chars).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadowOf(chars).set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        Size size = new Size(640, 480);
        // 0x21 is the BLOB format JPEG outputs are listed under.
        shadowOf(chars).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(size).addOutputSize(0x21, size).addOutputSize(ImageFormat.YUV_420_888, size).build());
        shadowOf(context.getSystemService(CameraManager.class)).addCamera(id, chars);
    }
}
