/*
 * Chooses an effect in SettingsActivity, then starts the camera screen through CameraHost and
 * checks that the same camera id is open and that the preview request it built carries that
 * effect. CameraHost's Device and Session shadows replace the camera2 device and session, so the
 * sent preview request can be read back.
 */
package com.drarilia.megazoomcamera.xzoom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.os.Looper;

import com.drarilia.megazoomcamera.xzoom.activities.MainActivity;
import com.drarilia.megazoomcamera.xzoom.activities.SettingsActivity;

import billing.BillingManager;
import camera.CameraHelper;
import unnamed.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** A value chosen in the settings is what the camera screen then uses: both key it by the camera's id. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CameraHost.Device.class, CameraHost.Session.class})
public class SettingsToCameraTest {
    @Test
    public void effectChosenInSettingsIsWhatTheCameraScreenSends() {
        Application app = RuntimeEnvironment.getApplication();
        BillingManager.instance = null;
        AdManager.instance = null;
        CameraHelper.current = null;
        TestCameras.add(app, "0", CameraCharacteristics.LENS_FACING_BACK);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.camera_settings_effect).performClick();
        // Item 1 of the test camera's effects {0, 2} is effect 2, CONTROL_EFFECT_MODE_NEGATIVE.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Draining the looper lets the choice finish before the camera screen starts and reads it.
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity camera = CameraHost.start();
        assertEquals(settings.cameraInfo.cameraId, camera.currentCamera.cameraId);
        // Session.preview holds the last preview request the camera screen sent.
        assertEquals(2, (int) CameraHost.Session.preview.get(CaptureRequest.CONTROL_EFFECT_MODE));
    }
}
