/*
 * Turns on the camera-on-start option in SettingsActivity for a paying user, then creates the
 * launcher ActivitySelector and checks that it starts MainActivity. The test builds its single
 * back camera inline, with one 1920 × 1080 output, and records a subscription purchase in
 * PreferenceStore before either screen exists. The setting travels only through the shared
 * preferences, so the launcher sees what the settings screen stored.
 */
package com.drarilia.megazoomcamera.xzoom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.util.Size;

import com.drarilia.megazoomcamera.xzoom.activities.ActivitySelector;
import com.drarilia.megazoomcamera.xzoom.activities.MainActivity;
import com.drarilia.megazoomcamera.xzoom.activities.SettingsActivity;

import billing.BillingManager;
import camera.CameraHelper;
import config.ProductIds;
import work.cancel.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

/** A setting saved by one screen is read by another: every screen opens the same preferences. */
@RunWith(RobolectricTestRunner.class)
public class SharedSettingsTest {
    @Test
    public void cameraOnStartChosenInSettingsMakesTheLauncherOpenTheCamera() {
        Application app = RuntimeEnvironment.getApplication();
        BillingManager.instance = null;
        CameraHelper.current = null;
        // A bare back camera with one focal length and one output size.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(back).set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[] {4f});
        shadowOf(back).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(new Size(1920, 1080)).build());
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", back);
        // A paying user: the option is premium.
        BillingManager.findProduct(ProductIds.subscriptionIds[0]).setPurchaseTime(PreferenceStore.getInstance(app), true);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // With the purchase recorded, the click is accepted and the option is stored as on.
        settings.findViewById(R.id.settings_checkbox_camera_on_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Only create() runs, so the started MainActivity must come from the launcher's choice
        // while it is being created.
        ActivitySelector launcher = Robolectric.buildActivity(ActivitySelector.class).create().get();
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
