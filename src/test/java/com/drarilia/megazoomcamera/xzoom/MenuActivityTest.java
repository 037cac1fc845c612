/*
 * Robolectric tests for the launcher and the menu screen. They press the menu's buttons, answer
 * its dialogs, deliver permission and activity results, and check which screen each path starts
 * and what it saves. setUp clears the static singletons, adds back camera 0 and marks the app as
 * already run. Most tests build the menu through menu(), which creates the camera helper first and
 * drains the main looper. The loading test instead waits for the menu's own executor to load the
 * cameras.
 */
package com.drarilia.megazoomcamera.xzoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.drarilia.megazoomcamera.xzoom.activities.ActivitySelector;
import com.drarilia.megazoomcamera.xzoom.activities.MainActivity;
import com.drarilia.megazoomcamera.xzoom.activities.MenuActivity;
import com.drarilia.megazoomcamera.xzoom.activities.SettingsActivity;
import com.drarilia.megazoomcamera.xzoom.activities.SubscriptionActivity;

import java.util.concurrent.TimeUnit;

import billing.BillingManager;
import camera.CameraHelper;
import config.ProductIds;
import unnamed.AdManager;
import work.cancel.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher and the menu: each job from its control. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The app's own preference store, used to seed flags before a screen is built and to read back
     * what it saved.
     */
    private final SharedPreferences prefs = PreferenceStore.getInstance(app).sharedPreferences;

    @Before
    public void setUp() throws Exception {
        // Static singletons can carry over from an earlier test in the same sandbox, so they are
        // cleared before each test.
        BillingManager.instance = null;
        AdManager.instance = null;
        CameraHelper.current = null;
        TestCameras.add(app, "0", CameraCharacteristics.LENS_FACING_BACK);
        // Not the first run, unless a test says otherwise.
        prefs.edit().putBoolean("MegaZoomCamera.fisttimeapp", false).apply();
    }

    private MenuActivity menu() throws Exception {
        // The camera helper is created before the menu is built. The loading test skips this step
        // to see the menu load the cameras itself.
        CameraHelper.create(app, app.getSystemService(CameraManager.class));
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    private static String started(Activity activity) {
        // Takes the next started intent off the queue; when nothing was started, the call on the
        // null intent throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The main looper is drained after the click so that whatever the button posted has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherRecordsStartTimeAndOpensMenuOrCamera() {
        ActivitySelector launcher = Robolectric.buildActivity(ActivitySelector.class).setup().get();
        // The launcher finishes at once, hands over to the menu by default and saves a start time.
        assertTrue(launcher.isFinishing());
        assertEquals(MenuActivity.class.getName(), started(launcher));
        assertTrue(prefs.getLong("MegaZoomCamera.appStartTime", 0) > 0);

        // With camera-on-start set, a second launcher goes straight to the camera screen.
        prefs.edit().putBoolean("MegaZoomCamera.cameraOnStart", true).apply();
        assertEquals(MainActivity.class.getName(), started(Robolectric.buildActivity(ActivitySelector.class).setup().get()));
    }

    @Test
    public void startCameraAsksForThePermissionThenOpensTheCamera() throws Exception {
        MenuActivity menu = menu();
        menu.findViewById(R.id.menu_button_start).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(menu).getLastRequestedPermission();
        // Without the permission, the start button asks for it with request code 256.
        assertEquals(256, request.requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The grant is made in the app first and then delivered as the result, which makes the
        // menu start the camera for result with code 2048.
        menu.onRequestPermissionsResult(256, request.requestedPermissions, new int[] {0});
        ShadowActivity.IntentForResult camera = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(MainActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals(2048, camera.requestCode);
    }

    @Test
    public void deniedWithRationaleExplainsAndAsksAgain() throws Exception {
        MenuActivity menu = menu();
        // With a rationale to show, the denial opens an explanation, and its positive button asks
        // again with code 256.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        menu.onRequestPermissionsResult(256, new String[] {Manifest.permission.CAMERA}, new int[] {-1});
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(256, shadowOf(menu).getLastRequestedPermission().requestCode);
    }

    @Test
    public void deniedForGoodOpensTheAppSettings() throws Exception {
        MenuActivity menu = menu();
        // With no rationale, the denial's dialog leads to this app's details page in the system
        // settings.
        menu.onRequestPermissionsResult(256, new String[] {Manifest.permission.CAMERA}, new int[] {-1});
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        Intent settings = shadowOf(menu).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void withoutAnAppSettingsScreenTheFallbackExplains() throws Exception {
        MenuActivity menu = menu();
        // With activity checks on, starting an intent that no activity resolves throws, so the
        // settings page cannot open and the fallback dialog appears instead.
        shadowOf(app).checkActivities(true);
        menu.onRequestPermissionsResult(256, new String[] {Manifest.permission.CAMERA}, new int[] {-1});
        AlertDialog toSettings = ShadowAlertDialog.getLatestAlertDialog();
        click(toSettings, AlertDialog.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.permission_camera_fallback_msg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void ratePromptAfterHalfAnHourThenNoGoesToTheCamera() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // A rated time of 0 lies far in the past, so the half-hour wait is long over and the start
        // button shows the rating prompt instead of opening anything.
        prefs.edit().putLong("MegaZoomCamera.ratedTime", 0L).apply();
        MenuActivity menu = menu();
        menu.findViewById(R.id.menu_button_start).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
        // Declining the prompt still opens the camera.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(MainActivity.class.getName(), started(menu));
    }

    @Test
    public void afterRatingThePromptDoesNotComeBack() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        prefs.edit().putLong("MegaZoomCamera.ratedTime", 0L).apply();
        MenuActivity menu = menu();
        menu.findViewById(R.id.menu_button_start).performClick();
        // Accepting opens the app's store page.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(menu).getNextStartedActivity().getDataString());
        // Half an hour later the start button goes straight to the camera.
        prefs.edit().putLong("MegaZoomCamera.ratedTime", 0L).apply();
        menu.findViewById(R.id.menu_button_start).performClick();
        assertEquals(MainActivity.class.getName(), started(menu));
    }

    @Test
    public void infoDialogOnFirstRunAndFromItsButton() throws Exception {
        // Removing the flag makes this the first run, so the menu shows the info dialog by itself
        // and saves the flag as false.
        prefs.edit().remove("MegaZoomCamera.fisttimeapp").apply();
        MenuActivity menu = menu();
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        // The message must contain both the privacy policy link and the version label.
        assertTrue(shadowOf(info).getMessage().toString().contains("https://app-docs.example/Privacy.html"));
        assertTrue(shadowOf(info).getMessage().toString().contains("2.0(26)"));
        assertFalse(prefs.getBoolean("MegaZoomCamera.fisttimeapp", true));
        info.dismiss();
        menu.findViewById(R.id.menu_bottom_button_info).performClick();
        // The info button brings the same dialog back after it was dismissed.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void moreAppsFallsBackToThePublisherWebPage() throws Exception {
        MenuActivity menu = menu();
        // No store app is registered in the test, so the more-apps button opens the publisher's
        // web page.
        menu.findViewById(R.id.menu_bottom_button_moreapps).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Acme Tools",
                shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void privacyPolicyOpensWhenABrowserHandlesIt() throws Exception {
        Uri policy = Uri.parse("https://privacy.acmetools.example/Privacy.html");
        // A browser entry is registered for this exact view intent, so the policy link resolves
        // and the button opens it.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.name = "Browser";
        browser.activityInfo.applicationInfo = new ApplicationInfo();
        browser.activityInfo.applicationInfo.packageName = "com.example.browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, policy), browser);
        MenuActivity menu = menu();
        menu.findViewById(R.id.menu_bottom_button_pp).performClick();
        assertEquals(policy, shadowOf(menu).getNextStartedActivity().getData());
    }

    @Test
    public void goProOpensTheSubscriptionAndTheButtonStaysForFreeUsers() throws Exception {
        MenuActivity menu = menu();
        // The pro button starts the subscription screen for a result.
        menu.findViewById(R.id.menu_button_pro_bck).performClick();
        ShadowActivity.IntentForResult pro = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(SubscriptionActivity.class.getName(), pro.intent.getComponent().getClassName());
        // A cancelled result leaves the free state as it was, so the pro button stays visible.
        shadowOf(menu).receiveResult(pro.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_pro_button).getVisibility());
    }

    @Test
    public void settingsButtonOpensTheSettings() throws Exception {
        MenuActivity menu = menu();
        menu.findViewById(R.id.menu_button_settings_bck).performClick();
        assertEquals(SettingsActivity.class.getName(), started(menu));
    }

    @Test
    public void loadingViewShowsWhileTheCamerasLoad() throws Exception {
        // No helper is created here, so the menu shows its loading view while its executor loads
        // the cameras.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertEquals(View.VISIBLE, menu.loadingGroup.getVisibility());
        // Shutdown lets the submitted work finish. Waiting up to five seconds for termination
        // makes sure the load is done before the main looper runs the result it posted.
        menu.executor.shutdown();
        assertTrue(menu.executor.awaitTermination(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, menu.loadingGroup.getVisibility());
        // The loaded helper now knows camera 0, and the loading view is gone.
        assertNotNull(CameraHelper.current.getCameraById("0"));
    }

    @Test
    public void aRecordedPurchaseHidesTheProButtonAndLiftsTheZoomLimit() throws Exception {
        MenuActivity menu = menu();
        // Test code records the purchase the way BillingManager does once Play acknowledges one.
        BillingManager billing = BillingManager.instance;
        // The purchase is recorded through BillingManager itself; the OK result from the
        // subscription screen then makes the menu update.
        billing.markPending(BillingManager.findProduct(ProductIds.subscriptionIds[0]));
        menu.findViewById(R.id.menu_button_pro_bck).performClick();
        shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals(View.GONE, menu.findViewById(R.id.menu_pro_button).getVisibility());
        // The settings now offer the paying users' limit (100x instead of 80x for this camera).
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("100.0x", ((TextView) settings.findViewById(R.id.camera_settings_mode_zoom_value)).getText().toString());
    }
}
