/*
 * Opens SubscriptionActivity as a user would, by clicking the menu's Pro button and building the
 * activity from the intent MenuActivity started, then checks the offer text, the buy and restore
 * paths and the close button. setUp clears the static billing, ad and camera singletons and each
 * product's cached details, adds one back camera, creates CameraHelper and stores the fisttimeapp
 * flag as false before building MenuActivity. Purchases are recorded through
 * BillingManager.instance, and the success dialogs and isPurchased read that state.
 */
package com.drarilia.megazoomcamera.xzoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.drarilia.megazoomcamera.xzoom.activities.MenuActivity;
import com.drarilia.megazoomcamera.xzoom.activities.SubscriptionActivity;

import billing.BillingManager;
import billing.ProductEntry;
import camera.CameraHelper;
import config.ProductIds;
import unnamed.AdManager;
import work.cancel.PreferenceStore;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The subscription screen, opened from the menu's Pro button with the billing stand-in (which
 * answers unpaid). The screen's purchase overlay is found by a hidden id (NPFog 2115249459) that
 * no view has, so each job runs up to the point where it reads that overlay.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceStore.getInstance(app).sharedPreferences;
    private MenuActivity menu;

    @Before
    public void setUp() throws Exception {
        BillingManager.instance = null;
        AdManager.instance = null;
        CameraHelper.current = null;
        // Product details are static, so they are cleared to keep a price loaded in one test from
        // showing in another.
        for (ProductEntry product : BillingManager.products) product.details = null;
        TestCameras.add(app, "0", CameraCharacteristics.LENS_FACING_BACK);
        CameraHelper.create(app, app.getSystemService(CameraManager.class));
        prefs.edit().putBoolean("MegaZoomCamera.fisttimeapp", false).apply();
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SubscriptionActivity goPro() {
        menu.findViewById(R.id.menu_button_pro_bck).performClick();
        // Building from the intent the menu started gives the screen the same extras the Pro
        // button sent.
        return Robolectric.buildActivity(SubscriptionActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    private String text(SubscriptionActivity sub, int id) {
        return ((TextView) sub.findViewById(id)).getText().toString();
    }

    @Test
    public void offerShowsZoomPriceAndTerms() {
        SubscriptionActivity sub = goPro();
        // The offer shows 100 as the zoom and $2.99 in both price and terms.
        assertEquals(app.getString(R.string.subscription_zoom, 100), text(sub, R.id.sub_zoom_txt));
        assertEquals(app.getString(R.string.sub_price, "$2.99"), text(sub, R.id.sub_price));
        assertEquals(app.getString(R.string.sub_terms, "$2.99"), text(sub, R.id.sub_terms));
        // A null filter marks the buy button as ready; the not-ready case below sets one.
        assertNull(((ImageView) sub.findViewById(R.id.sub_buy_button)).getColorFilter());
    }

    @Test
    public void buyWithoutTheProductDetailsShowsNotReady() {
        // Reset again and built directly with create() only, so no product details are loaded: the
        // price shows the waiting text, the button is tinted and a click shows the not-ready
        // dialog.
        BillingManager.instance = null;
        for (ProductEntry product : BillingManager.products) product.details = null;
        SubscriptionActivity sub = Robolectric.buildActivity(SubscriptionActivity.class).create().get();
        assertEquals(app.getString(R.string.sub_price_waiting), text(sub, R.id.sub_price));
        assertNotNull(((ImageView) sub.findViewById(R.id.sub_buy_button)).getColorFilter());
        sub.findViewById(R.id.sub_buy_button).performClick();
        assertEquals(app.getString(R.string.sub_buy_notready_dialog_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void subscribeLaunchesTheFlowAndAFreeUserStaysFree() {
        SubscriptionActivity sub = goPro();
        sub.findViewById(R.id.sub_buy_button).performClick();
        // The buy click stores the chosen subscription id under billingID and shows no dialog of
        // its own.
        assertEquals(ProductIds.subscriptionIds[0], prefs.getString("MegaZoomCamera.billingID", null));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The stand-in ends the flow without a purchase; the screen's error report then reads the
        // hidden overlay.
        assertThrows(NullPointerException.class, SubscriptionActivityTest::idle);
        // After the flow ends, the user is still not marked as purchased.
        assertFalse(BillingManager.instance.isPurchased());
    }

    @Test
    public void aPurchaseRecordedWhileOpenShowsTheSuccessDialog() {
        SubscriptionActivity sub = goPro();
        // Test code records the purchase the way BillingManager does once Play acknowledges one.
        BillingManager.instance.markPending(BillingManager.findProduct(ProductIds.subscriptionIds[0]));
        assertEquals(app.getString(R.string.billing_dialog_succesfull_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // isPurchased is true once the product is marked pending.
        assertTrue(BillingManager.instance.isPurchased());
    }

    @Test
    public void aPurchaseWhoseSignatureDoesNotVerifyIsNotRecorded() throws Exception {
        goPro();
        // The JSON names the first subscription with purchaseState 1, PURCHASED, and token "t";
        // the test expects its signature not to verify.
        Purchase forged = new Purchase("{\"productIds\":[\"" + ProductIds.subscriptionIds[0]
                + "\"],\"purchaseState\":1,\"purchaseToken\":\"t\"}", Base64.encodeToString(new byte[256], Base64.DEFAULT));
        // Response code 0 is OK, so only the failed signature check keeps the purchase from being
        // recorded or announced.
        BillingManager.instance.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), List.of(forged));
        assertFalse(BillingManager.instance.isPurchased());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void restoreFindsARecordedPurchase() {
        // The purchase is recorded before the screen opens, so restore finds it and shows the
        // success dialog, whose OK finishes the screen.
        BillingManager.instance.markPending(BillingManager.findProduct(ProductIds.subscriptionIds[0]));
        SubscriptionActivity sub = goPro();
        sub.findViewById(R.id.sub_restore).performClick();
        AlertDialog found = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.billing_dialog_succesfull_title), shadowOf(found).getTitle().toString());
        found.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(sub.isFinishing());
    }

    @Test
    public void closeButtonLeaves() {
        SubscriptionActivity sub = goPro();
        ImageView close = sub.findViewById(R.id.subscription_close);
        long now = SystemClock.uptimeMillis();
        // Down and up are sent separately: down alone must tint the close icon, and only up
        // finishes the screen.
        close.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(close.getColorFilter() != null);
        close.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(sub.isFinishing());
    }
}
