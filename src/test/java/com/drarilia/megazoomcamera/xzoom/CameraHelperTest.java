/*
 * Robolectric tests of CameraHelper's catalogue. Before each test three cameras are added to the
 * host's CameraManager, each with a facing, a maximum digital zoom, one focal length and one 1920
 * by 1080 output size. CameraHelper.current is cleared first, so create builds a new catalogue
 * from them. The tests check how cameras are grouped by facing, which back lens is picked by
 * default, when a lens is called macro, and how zoom limits come from the crop zoom.
 */
package com.drarilia.megazoomcamera.xzoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Size;

import camera.CameraHelper;
import unnamed.CameraProfile;
import work.cancel.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

/** The camera catalogue over the cameras the host's CameraManager lists. */
@RunWith(RobolectricTestRunner.class)
public class CameraHelperTest {
    /**
     * The application context, whose preferences the default-lens lookup reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private CameraHelper cameras;

    /**
     * Sets just the characteristics the catalogue reads; the single focal length is what ranks
     * lenses by reach.
     */
    private void addCamera(CameraManager manager, String id, int facing, float maxDigitalZoom, float focalLength) {
        CameraCharacteristics chars = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(chars).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(chars).set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, maxDigitalZoom);
        shadowOf(chars).set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[] {focalLength});
        shadowOf(chars).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(new Size(1920, 1080)).build());
        shadowOf(manager).addCamera(id, chars);
    }

    @Before
    public void addCameras() throws Exception {
        CameraManager manager = context.getSystemService(CameraManager.class);
        // Two back cameras: "0" with crop zoom 8 and focal length 4, and "2" with crop zoom 10 and
        // focal length 9.
        addCamera(manager, "0", CameraCharacteristics.LENS_FACING_BACK, 8f, 4f);
        // One front camera, with crop zoom 4 and focal length 3.
        addCamera(manager, "1", CameraCharacteristics.LENS_FACING_FRONT, 4f, 3f);
        addCamera(manager, "2", CameraCharacteristics.LENS_FACING_BACK, 10f, 9f);
        CameraHelper.current = null;
        cameras = CameraHelper.create(context, manager);
    }

    @Test
    public void listsCamerasByFacing() {
        // Back holds "0" and "2", front holds "1", and there is no external camera.
        assertEquals(2, cameras.backCameras.size());
        assertEquals(1, cameras.frontCameras.size());
        assertEquals(0, cameras.externalCameras.size());
        // One slot per facing that has a camera.
        assertEquals(2, cameras.getCameraCount());
        // A facing that has no camera gives null, not an empty camera.
        assertNull(cameras.getCameraByType(CameraCharacteristics.LENS_FACING_EXTERNAL));
    }

    @Test
    public void savedDefaultLensWinsOverTheLongestReach() {
        // With nothing saved, the back lens with the longest focal length is picked: "2" at 9
        // beats "0" at 4.
        assertEquals("2", cameras.getCameraByFacing(context, CameraCharacteristics.LENS_FACING_BACK).cameraId);
        // The key DialogClickDispatcher writes when a lens is picked in the settings.
        PreferenceStore.getInstance(context).sharedPreferences.edit().putString("MegaZoomCamera.defaultcamera1", "0").apply();
        assertEquals("0", cameras.getCameraByFacing(context, CameraCharacteristics.LENS_FACING_BACK).cameraId);
        // The saved back lens leaves the front choice as it was.
        assertEquals("1", cameras.getCameraByFacing(context, CameraCharacteristics.LENS_FACING_FRONT).cameraId);
    }

    @Test
    public void aLensThatFocusesAt5cmIsNamedMacro() throws Exception {
        CameraManager manager = context.getSystemService(CameraManager.class);
        // The minimum focus distance is given in diopters: 20 is 5 cm
        shadowOf(manager.getCameraCharacteristics("1")).set(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, 20f);
        // 0.05 diopters is 20 m, far too distant for macro.
        shadowOf(manager.getCameraCharacteristics("2")).set(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, 0.05f);
        // The catalogue is built again because display names are set when it is created.
        CameraHelper.current = null;
        cameras = CameraHelper.create(context, manager);
        assertTrue(cameras.getCameraById("1").displayName.contains("(macro)"));
        assertFalse(cameras.getCameraById("2").displayName.contains("(macro)"));
    }

    @Test
    public void payingUsersGetAQuarterMoreZoom() {
        CameraProfile wide = cameras.getCameraById("0");
        // A crop zoom of 8 gives ten times 8 for free users, plus a quarter for paying ones.
        assertEquals(80f, wide.getMaxZoom(false), 0f);
        assertEquals(100f, wide.getMaxZoom(true), 0f);
        // The crop limit itself is the camera's maximum digital zoom, unchanged.
        assertEquals(8f, wide.getMaxCropZoom(), 0f);
        // The subscription screen shows the paying limit of the best back camera (crop zoom 10).
        assertEquals(125f, cameras.getMaxZoom(), 0f);
    }
}
