/*
 * Drives SettingsActivity under Robolectric against three test cameras (ids 0 and 2 face back, 1
 * faces front) and checks, for each control, what it writes to the preference store and what the
 * screen then shows. setUp clears the static billing, ad and camera-helper singletons before
 * building the activity, so each test starts from a fresh camera selection. The helper click
 * performs a view click, drains the main looper so posted work and dialogs run, and returns the
 * latest dialog. The helper text reads a TextView's shown string.
 */
package com.drarilia.megazoomcamera.xzoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.provider.Settings;
import android.util.Size;
import android.util.SizeF;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drarilia.megazoomcamera.xzoom.activities.SettingsActivity;
import com.drarilia.megazoomcamera.xzoom.activities.SubscriptionActivity;

import billing.BillingManager;
import camera.CameraHelper;
import unnamed.AdManager;
import unnamed.CameraProfile;
import work.cancel.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings screen: each setting from its control, saved per camera where it belongs. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read from PreferenceStore's instance, the store the assertions expect the screen to save
     * into; keys are read with fallbacks that differ from the expected value, so a pass means the
     * key was written.
     */
    private final SharedPreferences prefs = PreferenceStore.getInstance(app).sharedPreferences;
    private SettingsActivity settings;

    @Before
    public void setUp() {
        // Static fields can outlive a single test in the same process, so nulling them keeps the
        // activity from reusing billing, ad or camera state left by an earlier test.
        BillingManager.instance = null;
        AdManager.instance = null;
        CameraHelper.current = null;
        // Facing values are the camera2 constants: LENS_FACING_BACK is 1 and LENS_FACING_FRONT is
        // 0, so two back lenses and one front lens are registered here.
        TestCameras.add(app, "0", CameraCharacteristics.LENS_FACING_BACK);
        TestCameras.add(app, "1", CameraCharacteristics.LENS_FACING_FRONT);
        TestCameras.add(app, "2", CameraCharacteristics.LENS_FACING_BACK);
        // setup() runs the activity through create, start and resume, and the idle after it runs
        // whatever the activity posted to the main looper during those steps.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The returned dialog is whatever was shown last, so it can be one from an earlier step, or
     * null if the click opened nothing.
     */
    private AlertDialog click(int id) {
        settings.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    @Test
    public void cameraTypeSwitchesToTheFrontCamera() {
        assertEquals(View.VISIBLE, settings.findViewById(R.id.settings_camera_type_switch_bck).getVisibility());
        // Item 1 of the facing dialog is the front side; camera "1" is the only front lens, so it
        // becomes current and the saved facing type is 0, LENS_FACING_FRONT.
        shadowOf(click(R.id.settings_camera_type_switch_bck)).clickOnItem(1);
        assertEquals("1", settings.cameraInfo.cameraId);
        assertEquals(0, prefs.getInt("MegaZoomCamera.lastFacingType", -1));
        assertEquals(CameraProfile.getFacingName(app, 0), text(R.id.settings_camera_type_value));
    }

    @Test
    public void lensPickedBecomesTheDefaultOfItsType() {
        // Only the two back lenses, ids 0 and 2, are offered while a back camera is selected.
        AlertDialog lenses = click(R.id.camera_settings_select_button);
        assertEquals(2, lenses.getListView().getCount());
        shadowOf(lenses).clickOnItem(1);
        assertEquals("2", settings.cameraInfo.cameraId);
        // The default lens is kept per facing type: key suffix 1 is LENS_FACING_BACK, and item 1
        // of the list is camera "2".
        assertEquals("2", prefs.getString("MegaZoomCamera.defaultcamera1", null));
    }

    @Test
    public void sceneModeIsSavedForTheCameraAndHidesWhiteBalance() {
        // TestCameras gives scene modes {0, 5}, so item 1 is mode 5, saved under the key suffixed
        // with camera id 0; with that scene mode set, the white-balance group is gone.
        shadowOf(click(R.id.camera_settings_scene)).clickOnItem(1);
        assertEquals(5, prefs.getInt("MegaZoomCamera.scenemode0", 0));
        assertEquals(CameraProfile.getSceneModeName(app, 5), text(R.id.camera_settings_mode_scene_value));
        assertEquals(View.GONE, settings.findViewById(R.id.camera_settings_wb_group).getVisibility());
    }

    @Test
    public void effectIsSavedForTheCamera() {
        // Effects are {0, 2} on the test camera, so item 1 stores 2 for camera 0.
        shadowOf(click(R.id.camera_settings_effect)).clickOnItem(1);
        assertEquals(2, prefs.getInt("MegaZoomCamera.effectmode0", 0));
        assertEquals(CameraProfile.getEffectName(app, 2), text(R.id.camera_settings_mode_effect_value));
    }

    @Test
    public void whiteBalanceIsSavedForTheCamera() {
        // With no scene mode chosen, the white-balance group is still shown.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.camera_settings_wb_group).getVisibility());
        shadowOf(click(R.id.camera_settings_wb)).clickOnItem(1);
        // White-balance modes are {1, 5}; item 1 stores 5.
        assertEquals(5, prefs.getInt("MegaZoomCamera.wbmode0", 1));
        assertEquals(CameraProfile.getWhiteBalanceName(app, 5), text(R.id.camera_settings_mode_wb_value));
    }

    @Test
    public void maxZoomPickerStopsAtItsHiddenButtonText() {
        // The picker dialog's OK text is a hidden string id (NPFog 2115118290), which no resource has.
        assertThrows(Resources.NotFoundException.class, () -> click(R.id.camera_settings_zoom));
    }

    @Test
    public void playSoundIsSaved() {
        // One click on the checked box turns sound off; the fallback true means false was really
        // stored.
        click(R.id.settings_checkbox_play_sound);
        assertFalse(prefs.getBoolean("MegaZoomCamera.sound", true));
    }

    @Test
    public void cameraOnStartSendsFreeUsersToTheSubscription() {
        // No purchase is recorded after setUp, so the premium option refuses: the box is unchecked
        // again, nothing is stored as true, and the subscription screen is started for a result
        // with request code 1024.
        click(R.id.settings_checkbox_camera_on_start);
        assertFalse(((CheckBox) settings.findViewById(R.id.settings_checkbox_camera_on_start)).isChecked());
        assertFalse(prefs.getBoolean("MegaZoomCamera.cameraOnStart", false));
        ShadowActivity.IntentForResult pro = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(SubscriptionActivity.class.getName(), pro.intent.getComponent().getClassName());
        assertEquals(1024, pro.requestCode);
    }

    @Test
    public void recordAudioAsksThePermissionAndOffersTheAppSettings() {
        // The first click turns recording with audio off and stores false; the second tries to
        // turn it on, which asks for RECORD_AUDIO.
        click(R.id.settings_checkbox_record_with_audio);
        assertFalse(prefs.getBoolean("MegaZoomCamera.recordaudio", true));
        click(R.id.settings_checkbox_record_with_audio);
        ShadowActivity.PermissionsRequest request = shadowOf(settings).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        // The test answers the request itself under code 256 with -1,
        // PackageManager.PERMISSION_DENIED.
        settings.onRequestPermissionsResult(256, request.requestedPermissions, new int[] {-1});
        // The positive button of the dialog shown after the denial starts the system's app details
        // settings, and the box stays unchecked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
        assertFalse(((CheckBox) settings.findViewById(R.id.settings_checkbox_record_with_audio)).isChecked());
    }

    @Test
    public void legacyModeIsExplainedOnce() {
        // Enabling legacy mode shows a dialog at once, stores legacy as true and stores
        // legacyMZDialog as false.
        AlertDialog explained = click(R.id.settings_checkbox_use_legacy_version);
        assertTrue(explained.isShowing());
        assertTrue(prefs.getBoolean("MegaZoomCamera.legacy", false));
        assertFalse(prefs.getBoolean("MegaZoomCamera.legacyMZDialog", true));
    }

    @Test
    public void manageSubscriptionOpensTheStorePage() {
        // The started activity's data string must equal the store's subscription-management page.
        click(R.id.manage_subscription_button);
        assertEquals("https://play.google.com/store/account/subscriptions",
                shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void backLeavesWhenNoPromptOrAdIsDue() {
        // A rating time of now is the test's way of making no rating prompt due, so back finishes
        // the activity directly.
        prefs.edit().putLong("MegaZoomCamera.ratedTime", System.currentTimeMillis()).apply();
        click(R.id.settings_back_icon);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void currentValuesAreShownAndFitted() {
        // At start the selected camera faces back (value 1), so the type label and the select
        // title both use the back facing name.
        assertEquals(CameraProfile.getFacingName(app, 1), text(R.id.settings_camera_type_value));
        assertEquals("Select " + CameraProfile.getFacingName(app, 1) + " camera", text(R.id.camera_settings_select_title));
        assertEquals(settings.cameraInfo.displayName, text(R.id.camera_settings_select_value));
        assertEquals("80.0x", text(R.id.camera_settings_mode_zoom_value));
        // The scene value's font size must fall inside the min and max dimensions, so the text is
        // fitted between those bounds.
        float size = settings.sceneModeValue.getTextSize();
        Resources res = settings.getResources();
        assertTrue(size >= res.getDimensionPixelSize(R.dimen.view_camerasettings_bluebutton_value_font_size_min));
        assertTrue(size <= res.getDimensionPixelSize(R.dimen.view_camerasettings_bluebutton_value_font_size_max));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLongLensNameShowsWhole() throws Exception {
        // A 7 MP periscope lens (20 mm on an 8 mm-diagonal sensor) with a 4x crop zoom
        CameraCharacteristics lens = app.getSystemService(CameraManager.class).getCameraCharacteristics("0");
        // 3072 × 2304 is 7,077,888 pixels, shown as 7 MP; the 6.4 × 4.8 mm sensor has a diagonal
        // of sqrt(40.96 + 23.04) = 8 mm.
        shadowOf(lens).set(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE, new Size(3072, 2304));
        shadowOf(lens).set(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE, new SizeF(6.4f, 4.8f));
        shadowOf(lens).set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[] {20f});
        shadowOf(lens).set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f);
        // Cleared so the rebuilt activity does not reuse the camera helper from setUp while
        // reading the changed characteristics of camera "0".
        CameraHelper.current = null;
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView value = settings.findViewById(R.id.camera_settings_select_value);
        assertEquals("Camera 7 MP (periscope telephoto) 50x", value.getText().toString());
        // NATIVE graphics mode measures real text, so the first layout line ending at the text's
        // length means the whole name fits on one line.
        assertEquals(value.getText().length(), value.getLayout().getLineEnd(0));
    }
}
