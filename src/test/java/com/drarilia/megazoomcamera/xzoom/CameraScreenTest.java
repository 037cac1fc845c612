/*
 * JUnit tests under Robolectric that drive MainActivity through its buttons, touch presses,
 * callbacks and a watch message, then check its state, its views, its saved preferences and the
 * capture requests the Session shadow recorded. Each test starts from freshPhone, which clears
 * static state and lists back camera 0, and most reach the running screen through
 * CameraHost.start. Timing comes from advancing the main looper clock with idle. Where the
 * screen's tap guard needs real time to pass, the tests also sleep the thread.
 */
package com.drarilia.megazoomcamera.xzoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.view.MotionEvent;
import android.view.View;

import android.app.AlertDialog;

import com.android.billingclient.api.BillingResult;
import com.drarilia.megazoomcamera.xzoom.activities.MainActivity;
import com.drarilia.megazoomcamera.xzoom.activities.SettingsActivity;
import com.drarilia.megazoomcamera.xzoom.activities.SubscriptionActivity;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.internal.zzgm;

import billing.BillingManager;
import camera.CameraHelper;
import config.ProductIds;
import work.cancel.PreferenceStore;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The camera screen's jobs, each from its control, on a camera the host lists. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CameraHost.Device.class, CameraHost.Session.class})
public class CameraScreenTest {
    private final Context context = RuntimeEnvironment.getApplication();
    // The same preference store the app reads and writes, so tests seed settings before start and
    // check what the screen saved.
    private final SharedPreferences prefs = PreferenceStore.getInstance(context).sharedPreferences;

    @Before
    public void freshPhone() {
        // Static state can carry over from an earlier test in the same sandbox, so the camera
        // helper, the billing singleton and the recorded requests are cleared before camera 0 is
        // listed again.
        CameraHelper.current = null;
        BillingManager.instance = null;
        CameraHost.Session.preview = null;
        CameraHost.Session.still = null;
        CameraHost.addCamera("0", CameraCharacteristics.LENS_FACING_BACK);
    }

    // Moves the main looper clock forward by millis and runs every task due by then; idle(0) runs
    // only the tasks already due.
    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void previewOpensOnTheBackCamera() {
        MainActivity activity = CameraHost.start();
        // 3 is also the state that the photo and video tests expect once a capture or a recording
        // has ended.
        assertEquals(3, activity.cameraState);
        assertEquals("0", activity.currentCamera.cameraId);
        assertNotNull(activity.captureSession);
        assertNotNull(CameraHost.Session.preview);
        // One camera: nothing to switch to
        assertEquals(View.GONE, activity.switchCameraButton.getVisibility());
        // A view narrower than the 640x480 preview's shape keeps that shape: 300 wide, 225 high
        activity.previewSurfaceView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        // Worked through: 300 × 480 / 640 = 225.
        assertEquals(225, activity.previewSurfaceView.getMeasuredHeight());
    }

    @Test
    public void withoutACameraTheScreenEnds() {
        // Done before start, so the camera list is empty when the screen looks for a camera.
        CameraHost.removeCameras();
        MainActivity activity = CameraHost.start();
        assertTrue(activity.isFinishing());
        assertEquals("Camera not available. Try again later.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCameraErrorEndsTheScreen() {
        MainActivity activity = CameraHost.start();
        // The error goes straight to the screen's state callback with the device it opened.
        // idle(0) then runs whatever the screen posted in response.
        activity.cameraStateCallback.onError(activity.cameraDevice, 4);
        idle(0);
        assertTrue(activity.isFinishing());
        assertEquals(context.getString(R.string.error_maybe_legacy), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutTheCameraPermissionTheScreenEndsOnResume() {
        ActivityController<MainActivity> controller = CameraHost.startScreen();
        // The screen is paused and settled before the permission is taken away, so the check under
        // test runs only on the following resume.
        controller.pause();
        CameraHost.settle(controller.get());
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CAMERA);
        controller.resume();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void zoomStepsRepeatWhileHeldAndStopAtTheLimits() {
        // A saved maximum for camera 0 that lies below the 4x the camera reports.
        prefs.edit().putFloat("MegaZoomCamera.maxzoom0", 3f).apply();
        MainActivity activity = CameraHost.start();
        // A tap on minus at the start leaves 1.0x, the lower limit.
        CameraHost.press(activity.zoomMinusButton, 0);
        assertEquals("1.0x", activity.zoomValueText.getText().toString());
        // One step on the press, then one every 250 ms, up to the saved maximum of 3x
        CameraHost.press(activity.zoomPlusButton, 1000);
        assertEquals("3.0x", activity.zoomValueText.getText().toString());
        // 3x is a sensor crop of the middle third of the 4000x3000 array
        assertEquals(new Rect(1334, 1000, 2666, 2000), CameraHost.Session.preview.get(CaptureRequest.SCALER_CROP_REGION));
        // Zooming marks both tips as shown in the preferences.
        assertTrue(prefs.getBoolean("MegaZoomCamera.zoomtip", false));
        assertTrue(prefs.getBoolean("MegaZoomCamera.protip", false));
    }

    @Test
    public void aCancelledZoomPressStopsRepeating() {
        MainActivity activity = CameraHost.start();
        // Down followed by cancel, with no up, must still end the press.
        activity.zoomPlusButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        activity.zoomPlusButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        String zoom = activity.zoomValueText.getText().toString();
        // A full second passes with no change, so no repeat timer is left running.
        idle(1000);
        assertEquals(zoom, activity.zoomValueText.getText().toString());
        assertFalse(activity.zoomPlusButton.isPressed());
    }

    @Test
    public void tappingTheZoomLabelAnimatesBackTo1x() {
        MainActivity activity = CameraHost.start();
        // Two taps take the zoom from 1.0x to 2.0x, so each tap adds 0.5x.
        CameraHost.press(activity.zoomPlusButton, 0);
        CameraHost.press(activity.zoomPlusButton, 0);
        assertEquals("2.0x", activity.zoomValueText.getText().toString());
        activity.zoomValueText.performClick();
        // The return to 1x is animated, so the label only reads 1.0x after 300 ms have been run.
        idle(300);
        assertEquals("1.0x", activity.zoomValueText.getText().toString());
    }

    @Test
    public void aPhotoIsCapturedAtFullQualityAndShownAsTheThumbnail() {
        MainActivity activity = CameraHost.start();
        activity.takePhotoButton.performClick();
        CaptureRequest still = CameraHost.Session.still;
        // JPEG_QUALITY is a byte, so the expected value is boxed as Byte to compare equal.
        assertEquals(Byte.valueOf((byte) 100), still.get(CaptureRequest.JPEG_QUALITY));
        // Sensor at 90 degrees, phone upright: the JPEG is turned a quarter
        assertEquals(Integer.valueOf(90), still.get(CaptureRequest.JPEG_ORIENTATION));
        // The screen is in state 6 until the still completes.
        assertEquals(6, activity.cameraState);
        idle(0);
        // The thumbnail is set after running the main looper, not during the click.
        assertNotNull(activity.photoPreviewHolder.previewView.getDrawable());
        // Robolectric's image reader hands out images without planes, so the capture ends here
        CameraHost.Session.stillCallback.onCaptureCompleted(activity.captureSession, still, null);
        assertEquals(3, activity.cameraState);
    }

    @Test
    public void aVideoIsRecordedToTheMovies() throws Exception {
        // The recording writes to the media store, so the provider has to be registered before the
        // screen starts.
        CameraHost.addMediaStore();
        MainActivity activity = CameraHost.start();
        activity.recordVideoButton.performClick();
        // State 7 while recording, and the recording time view is visible.
        assertEquals(7, activity.cameraState);
        assertEquals(View.VISIBLE, activity.recordingTimePortrait.getVisibility());
        // A second tap within 500 ms is ignored
        Thread.sleep(600);
        activity.recordVideoButton.performClick();
        assertEquals(3, activity.cameraState);
        // The row's MIME type and duration come from the provider's insert and update, and are
        // read back from the stored row.
        assertEquals("video/mp4", CameraHost.MediaStoreProvider.rows.get(0).getAsString("mime_type"));
        assertNotNull(CameraHost.MediaStoreProvider.rows.get(0).getAsLong("duration"));
    }

    @Test
    public void freeUsersRecordFiveSecondsThenSeeWhy() {
        CameraHost.addMediaStore();
        MainActivity activity = CameraHost.start();
        activity.recordVideoButton.performClick();
        // Five seconds on the looper clock reach the free limit, which stops the recording and
        // shows the explanation dialog.
        idle(5000);
        assertEquals(3, activity.cameraState);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.CheckBox) dialog.findViewById(R.id.chkbox_dontshow)).setChecked(true);
        assertTrue(prefs.getBoolean("MegaZoomCamera.5secwhydialog.dontshow", false));
        // The positive button leads to the subscription screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), buy.getComponent().getClassName());
    }

    @Test
    public void theFiveSecondLimitBelongsToTheRecordingItWasSetFor() throws Exception {
        CameraHost.addMediaStore();
        MainActivity activity = CameraHost.start();
        // Timeline on the looper clock: start at 0, stop at 3000, and a new start also at 3000,
        // because the real sleeps do not move the looper clock. The first limit, due at 5000, then
        // falls inside the idle(2500) that follows.
        activity.recordVideoButton.performClick();
        idle(3000);
        Thread.sleep(600);
        activity.recordVideoButton.performClick();
        assertEquals(3, activity.cameraState);
        Thread.sleep(600);
        activity.recordVideoButton.performClick();
        // 5.5 s after the first start, 2.5 s into the second recording: it is still running
        idle(2500);
        assertEquals(7, activity.cameraState);
    }

    @Test
    public void switchingGoesToTheNextFacingAndIsRemembered() {
        // A second camera facing the other way, so the switch button has somewhere to go.
        CameraHost.addCamera("1", CameraCharacteristics.LENS_FACING_FRONT);
        MainActivity activity = CameraHost.start();
        activity.switchCameraButton.performClick();
        // The flag is set as soon as the button is clicked, before any camera work has run.
        assertTrue(activity.isSwitchingCamera);
        idle(200);
        // The waits and the settle between them let the old camera close and the new one open on
        // both loopers.
        CameraHost.settle(activity);
        idle(200);
        assertEquals("1", activity.currentCamera.cameraId);
        // The new facing is saved so it can be remembered.
        assertEquals(CameraCharacteristics.LENS_FACING_FRONT, prefs.getInt("MegaZoomCamera.lastFacingType", -1));
        // The new preview's fifth frame ends the switch
        CameraHost.Session.previewCallback.onCaptureStarted(activity.captureSession, CameraHost.Session.preview, 0, 5);
        // Delivered by hand with frame number 5, since the Session shadow sends no frames; the
        // switch then ends after the following idle.
        idle(300);
        assertFalse(activity.isSwitchingCamera);
    }

    @Test
    public void theThumbnailOpensTheGallery() {
        MainActivity activity = CameraHost.start();
        activity.photoPreviewHolder.previewView.performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        // The gallery is reached through the intent's selector, which carries the gallery
        // category.
        assertTrue(gallery.getSelector().hasCategory(Intent.CATEGORY_APP_GALLERY));
    }

    @Test
    public void theSettingsButtonOpensSettingsForTheCamera() {
        MainActivity activity = CameraHost.start();
        activity.settingsButton.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        // The extra carries the id of the camera in use, 0 here.
        assertEquals("0", settings.getStringExtra("cameraID.settings"));
    }

    @Test
    public void theProButtonOpensTheSubscriptionAndABuyerGetsTheProLimit() {
        MainActivity activity = CameraHost.start();
        // The pro button is driven by a touch tap, not by performClick.
        CameraHost.press(activity.proButton, 0);
        Intent subscribe = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), subscribe.getComponent().getClassName());
        // 40x is the limit before any purchase.
        assertEquals(40f, activity.maxZoom, 0f);
        // Records product 1 as bought in the preference store; receiveResult then delivers the
        // subscription screen's OK result to the camera screen.
        BillingManager.products[1].setPurchaseTime(PreferenceStore.getInstance(context), true);
        shadowOf(activity).receiveResult(subscribe, Activity.RESULT_OK, null);
        assertEquals(View.GONE, activity.proButton.getVisibility());
        // With the purchase recorded, the button is hidden and the limit goes from 40x to 50x.
        assertEquals(50f, activity.maxZoom, 0f);
    }

    @Test
    public void watchMessagesReachTheActions() {
        MainActivity activity = CameraHost.start();
        // A message with path /zoom_plus and empty data is delivered through
        // zzgm.notifyMessageListeners. After idle(0), the zoom has gone up one 0.5x step, from
        // 1.0x to 1.5x.
        zzgm.notifyMessageListeners(new MessageEvent() {
            @Override
            public String getPath() {
                return "/zoom_plus";
            }

            @Override
            public byte[] getData() {
                return new byte[0];
            }
        });
        idle(0);
        assertEquals("1.5x", activity.zoomValueText.getText().toString());
    }

    @Test
    public void theControlsAreShownAndTurnWithTheDevice() {
        MainActivity activity = CameraHost.start();
        assertEquals(View.VISIBLE, activity.takePhotoButton.getVisibility());
        assertEquals(View.VISIBLE, activity.settingsButton.getVisibility());
        // The orientation listener is called directly with 90 degrees, and 600 ms are allowed for
        // the controls to turn.
        activity.orientationListener.onOrientationChanged(90);
        idle(600);
        // The controls turn against the device, the short way round
        assertEquals(270f, activity.controlViews[0].getRotation(), 0f);
    }

    @Test
    public void theSavedSceneAndEffectGoIntoTheRequest() {
        // Keys ending in 0 are the settings for camera 0, the camera the screen opens.
        prefs.edit().putInt("MegaZoomCamera.scenemode0", CameraMetadata.CONTROL_SCENE_MODE_NIGHT)
                .putInt("MegaZoomCamera.effectmode0", CameraMetadata.CONTROL_EFFECT_MODE_MONO).apply();
        CameraHost.start();
        CaptureRequest preview = CameraHost.Session.preview;
        // A saved scene switches the whole control mode to scene mode, and the effect is set
        // beside it.
        assertEquals(Integer.valueOf(CameraMetadata.CONTROL_MODE_USE_SCENE_MODE), preview.get(CaptureRequest.CONTROL_MODE));
        assertEquals(Integer.valueOf(CameraMetadata.CONTROL_SCENE_MODE_NIGHT), preview.get(CaptureRequest.CONTROL_SCENE_MODE));
        assertEquals(Integer.valueOf(CameraMetadata.CONTROL_EFFECT_MODE_MONO), preview.get(CaptureRequest.CONTROL_EFFECT_MODE));
    }

    @Test
    public void withoutASceneTheBestFocusAndTheSavedWhiteBalanceApply() {
        // With no scene saved, only a white balance is seeded.
        prefs.edit().putInt("MegaZoomCamera.wbmode0", CameraMetadata.CONTROL_AWB_MODE_DAYLIGHT).apply();
        CameraHost.start();
        CaptureRequest preview = CameraHost.Session.preview;
        // Of the AF modes addCamera lists, the request gets continuous picture focus.
        assertEquals(Integer.valueOf(CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE), preview.get(CaptureRequest.CONTROL_AF_MODE));
        assertEquals(Integer.valueOf(CameraMetadata.CONTROL_AWB_MODE_DAYLIGHT), preview.get(CaptureRequest.CONTROL_AWB_MODE));
    }

    @Test
    public void aLostPurchaseTurnsCameraOnStartOff() {
        // Camera-on-start is turned on for a user recorded as having bought in-app product 0.
        prefs.edit().putBoolean("MegaZoomCamera.cameraOnStart", true)
                .putString("MegaZoomCamera.billingID", ProductIds.inAppIds[0]).apply();
        MainActivity activity = CameraHost.start();
        // A purchases update with response code 6 and no purchase list turns camera-on-start off.
        activity.billingHelper.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(6).build(), null);
        assertFalse(prefs.getBoolean("MegaZoomCamera.cameraOnStart", true));
    }
}
