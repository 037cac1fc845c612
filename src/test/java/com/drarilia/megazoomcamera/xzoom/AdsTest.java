/*
 * Robolectric tests of the ads across the menu, settings, camera and house-ad screens. Ad, billing
 * and camera singletons are cleared around each test, so every test builds its own screens' ad
 * objects from scratch. setUp registers one back camera, writes a small PNG for the ad image, and
 * sets preferences so that no first-run or rate screen gets in the way. saveAds must run before a
 * screen starts, since the ad engine reads the saved list while the menu starts. adScreen builds
 * the house-ad activity without running its onCreate and fills its fields from the launch intent.
 * House ads are always launched for a result with request code 48484.
 */
package com.drarilia.megazoomcamera.xzoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Looper;

import app.ads.interstitial.AdEntry;
import app.ads.interstitial.InstalledStores;
import app.ads.interstitial.InterstitialAdManager;
import app.ads.interstitial.StoreLinkClickListener;
import app.webview.compat.MultiTypeAdapter;
import billing.BillingManager;
import camera.CameraHelper;
import com.drarilia.megazoomcamera.xzoom.activities.MainActivity;
import com.drarilia.megazoomcamera.xzoom.activities.MenuActivity;
import com.drarilia.megazoomcamera.xzoom.activities.SettingsActivity;
import com.drarilia.megazoomcamera.xzoom.ads.interstitial.InterstitialActivity;
import unnamed.AdManager;
import work.cancel.PreferenceStore;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** House interstitials and the ad calls of the menu, settings and camera screens (free users only). */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * One application context serves every activity and preference file in these tests.
     */
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * The same file that PreferenceStore.getInstance opens (mode 0 is MODE_PRIVATE), so values
     * written here are the ones the screens read.
     */
    private final SharedPreferences prefs = context.getSharedPreferences(PreferenceStore.FILE_NAME, 0);
    private String imagePath;

    /** The ad singletons outlive a test (MultiTypeAdapter.instance keeps the saved house-ad list). */
    @Before
    @After
    public void resetAdSingletons() {
        // Clearing these lets the assertNotNull and assertNull checks on AdManager.instance see
        // only what the current test created.
        AdManager.instance = null;
        MultiTypeAdapter.instance = null;
        InstalledStores.instance = null;
    }

    @Before
    public void setUp() throws Exception {
        // Cleared so that CameraHelper.create below makes a new catalogue holding only camera "0",
        // and billing starts from nothing.
        BillingManager.instance = null;
        CameraHelper.current = null;
        TestCameras.add(context, "0", CameraCharacteristics.LENS_FACING_BACK);
        CameraHelper.create(context, context.getSystemService(CameraManager.class));
        // A real 4 by 4 PNG in the cache folder, so the ad image path points at a file that
        // decodes.
        File image = new File(context.getCacheDir(), "ad.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        imagePath = image.getPath();
        // Not the first run, and the camera was used a moment ago (no rate prompt).
        prefs.edit().putBoolean("MegaZoomCamera.fisttimeapp", false)
                .putLong("MegaZoomCamera.ratedTime", System.currentTimeMillis()).apply();
        // Camera and microphone are granted up front, so the camera screen finds both permissions
        // already held.
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** The house-ad list as the engine saves it; the image URL goes under the code's blanked key "". */
    private void saveAds(String... packages) throws Exception {
        // Each package name goes under all four store keys, so the ad points at the same app in
        // whichever store is used.
        JSONArray list = new JSONArray();
        for (String pkg : packages) {
            list.put(new JSONObject().put("", imagePath).put("gppackage", pkg).put("ampackage", pkg)
                    .put("sspackage", pkg).put("hspackage", pkg));
        }
        // The list is saved with version 1 and the current time as its save time.
        context.getSharedPreferences("Ads.sharedName", 0).edit()
                .putString("AdsInterstitial.json", new JSONObject().put("version", 1).put("interstitial", list).toString())
                .putLong("AdsInterstitial.jsonTime", System.currentTimeMillis()).apply();
    }

    private static void idle() {
        // Runs every task waiting on the main looper, including posted and delayed work, before
        // the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<MenuActivity> startMenu() {
        // setup runs the whole start-up of the activity through resume; idle then runs whatever
        // the menu posted while starting.
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
        idle();
        return menu;
    }

    /**
     * The house-ad screen as its onCreate would leave it: under the host onCreate stops at the
     * layout, whose id is hidden (NPFog), so the two fields it sets after that are set here alike.
     */
    private InterstitialActivity adScreen(Intent launch) {
        // get builds the activity without calling onCreate, which would throw
        // Resources.NotFoundException (see houseAdLaunchedThenStopsAtHiddenLayout).
        InterstitialActivity ad = Robolectric.buildActivity(InterstitialActivity.class, launch).get();
        ad.adManager = InstalledStores.getInstance(ad, "");
        // The background is black, the colour houseAdLaunchedThenStopsAtHiddenLayout finds in the
        // launch intent; only the store package extras come from the intent.
        ad.adConfig = new AdEntry(null, null, null, null, Color.BLACK, launch.getStringExtra("extra_gpPackage"),
                launch.getStringExtra("extra_amPackage"), launch.getStringExtra("extra_ssPackage"), null);
        return ad;
    }

    private void installPlayStore(boolean opensMarketLinks) {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Installing the store package alone lets the ad find that the store is present.
        shadowOf(context.getPackageManager()).installPackage(store);
        // Only with opensMarketLinks can the market link of com.example.one be resolved; without
        // it, the tap falls back to the web page, as tapOpensWebPageWhenStoreCannotOpenIt checks.
        if (opensMarketLinks) {
            ResolveInfo market = new ResolveInfo();
            market.activityInfo = new ActivityInfo();
            market.activityInfo.name = "com.android.vending.AssetBrowserActivity";
            market.activityInfo.applicationInfo = new ApplicationInfo();
            market.activityInfo.applicationInfo.packageName = "com.android.vending";
            shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.example.one")), market);
        }
    }

    @Test
    public void menuShowsHouseAdAfterReturnFromCamera() throws Exception {
        saveAds("com.example.one");
        ActivityController<MenuActivity> menu = startMenu();
        // LevelPlay's init listener made the interstitial; it has no ad ready, so the house ad shows.
        assertNotNull(AdManager.instance.interstitialAd);
        // Starting the camera from the menu and coming back with RESULT_OK is the path that makes
        // the menu show an ad.
        menu.get().findViewById(R.id.menu_button_start).performClick();
        Intent camera = shadowOf(menu.get()).getNextStartedActivity();
        // Pausing before the result and resuming after it follows the lifecycle of a screen that
        // comes back from another one.
        menu.pause();
        shadowOf(menu.get()).receiveResult(camera, Activity.RESULT_OK, null);
        menu.resume();
        IntentForResult ad = shadowOf(menu.get()).getNextStartedActivityForResult();
        assertEquals(InterstitialActivity.class.getName(), ad.intent.getComponent().getClassName());
        // 48484 is the request code under which every house ad in these tests is launched.
        assertEquals(48484, ad.requestCode);
    }

    @Test
    public void cameraAttachesAdsForFreeUser() {
        // The camera screen is started and then paused; by then it has made the interstitial.
        Robolectric.buildActivity(MainActivity.class).setup().pause();
        assertNotNull(AdManager.instance.interstitial);
    }

    @Test
    public void payingUserGetsNoAds() {
        // A purchase time under this key marks the user as paying when the settings and camera
        // screens start.
        prefs.edit().putLong("pro_version_b", System.currentTimeMillis()).apply();
        Robolectric.buildActivity(SettingsActivity.class).setup().get().onBackPressed();
        Robolectric.buildActivity(MainActivity.class).setup().pause();
        // The menu last: its billing query finds no purchase (the stand-in never has one) and clears it.
        assertNull(Robolectric.buildActivity(MenuActivity.class).setup().get().adManager);
        // No screen made an ad manager, and the menu left none behind either.
        assertNull(AdManager.instance);
    }

    @Test
    public void settingsBackShowsExitAdThenLeaves() throws Exception {
        saveAds("com.example.one");
        // Never rated, app started 10 minutes ago: no rate prompt, the exit ad may show.
        prefs.edit().putLong("MegaZoomCamera.ratedTime", -1)
                .putLong("MegaZoomCamera.appStartTime", System.currentTimeMillis() - 600000L).apply();
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        idle();
        // The back icon starts the exit ad for a result instead of finishing the settings screen
        // at once.
        settings.get().findViewById(R.id.settings_back_icon).performClick();
        IntentForResult launch = shadowOf(settings.get()).getNextStartedActivityForResult();
        assertEquals(48484, launch.requestCode);
        // The settings screen stays open until the ad hands back its result.
        assertFalse(settings.get().isFinishing());
        InterstitialActivity ad = adScreen(launch.intent);
        ad.onBackPressed();
        // Passing the ad's result back to settings is what makes the settings screen finish.
        shadowOf(settings.get()).receiveResult(launch.intent, shadowOf(ad).getResultCode(), shadowOf(ad).getResultIntent());
        assertTrue(settings.get().isFinishing());
    }

    @Test
    public void houseAdListReadFromSavedConfig() throws Exception {
        // Three entries, the middle one this app itself; all three are kept in the list, and the
        // first becomes the current ad.
        saveAds("com.example.one", context.getPackageName(), "com.example.two");
        startMenu();
        InterstitialAdManager engine = AdManager.instance.interstitial;
        assertEquals(3, engine.ads.size());
        assertEquals("com.example.one", engine.currentAd.gpPackage);
    }

    @Test
    public void aListOfOnlyThisAppsOwnAdsStillLoads() throws Exception {
        // A list whose only entry is this app is still loaded whole, with its one entry.
        saveAds(context.getPackageName());
        startMenu();
        assertEquals(1, AdManager.instance.interstitial.ads.size());
    }

    @Test
    public void houseAdLaunchedThenStopsAtHiddenLayout() throws Exception {
        saveAds("com.example.one");
        MenuActivity menu = startMenu().get();
        // true means an ad was eligible and its screen was launched, with the current ad's package
        // and background in the extras.
        assertTrue(AdManager.instance.showAdIfEligible(menu, 0));
        Intent launch = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals("com.example.one", launch.getStringExtra("extra_gpPackage"));
        assertEquals(Color.BLACK, launch.getIntExtra("extra_bckColor", 0));
        assertThrows(Resources.NotFoundException.class,
                () -> Robolectric.buildActivity(InterstitialActivity.class, launch).create());
    }

    @Test
    public void tapOpensAdvertisedAppInInstalledStore() {
        installPlayStore(true);
        InterstitialActivity ad = adScreen(new Intent().putExtra("extra_gpPackage", "com.example.one"));
        // The listener is given a null view, so the tap does not depend on which view was clicked.
        new StoreLinkClickListener(ad, 0).onClick(null);
        Intent store = shadowOf(ad).getNextStartedActivity();
        assertEquals("market://details?id=com.example.one", store.getDataString());
        assertEquals("com.android.vending", store.getComponent().getPackageName());
        // Result 2 in extra_backResult tells the screen that launched the ad that the user went to
        // the store.
        assertEquals(2, shadowOf(ad).getResultIntent().getIntExtra("extra_backResult", -1));
    }

    @Test
    public void tapOpensWebPageWhenStoreCannotOpenIt() {
        installPlayStore(false);
        InterstitialActivity ad = adScreen(new Intent().putExtra("extra_gpPackage", "com.example.one"));
        new StoreLinkClickListener(ad, 0).onClick(null);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.one",
                shadowOf(ad).getNextStartedActivity().getDataString());
    }

    @Test
    public void closingCountsImpressionSavesTimeAndMovesOn() throws Exception {
        saveAds("com.example.one", context.getPackageName(), "com.example.two");
        MenuActivity menu = startMenu().get();
        InterstitialAdManager engine = AdManager.instance.interstitial;
        AdManager.instance.showAdIfEligible(menu, 0);
        Intent launch = shadowOf(menu).getNextStartedActivityForResult().intent;
        InterstitialActivity ad = adScreen(launch);
        // Closing the ad sets the result that is handed back to the menu on the next line; idle
        // then runs the menu's posted work.
        ad.closeAd(null);
        shadowOf(menu).receiveResult(launch, shadowOf(ad).getResultCode(), shadowOf(ad).getResultIntent());
        idle();
        // Exactly one impression is counted, and the time of the last ad is saved under
        // adsLastTime.
        assertEquals(1, engine.impressionCount);
        assertTrue(prefs.getLong("MegaZoomCamera.adsLastTime", 0L) > 0L);
        // The app's own ad is skipped.
        assertEquals("com.example.two", engine.currentAd.gpPackage);
    }
}
