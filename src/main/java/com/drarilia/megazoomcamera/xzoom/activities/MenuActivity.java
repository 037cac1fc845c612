/*
 * Menu screen that wires six buttons, shows or hides the pro button from billing state, and loads
 * ads only for non-pro users. It routes the user to MainActivity through a camera-permission flow
 * and an optional rate prompt. Billing callbacks can arrive on any thread; off the main thread
 * they are handed to runOnUiThread so view changes happen on the UI thread. Billing connects in
 * onStart and is torn down in onDestroy. onResume either waits for the camera on a single-thread
 * executor or, once CameraHelper.current exists, shows the first-run info dialog or a pending ad.
 */
package com.drarilia.megazoomcamera.xzoom.activities;

import work.cancel.PreferenceStore;

import app.callbacks.DeferredCallRunnable;
import callbacks.PurchaseErrorRunnable;

import app.ui.listeners.LayoutFixListener;
import app.ui.listeners.MenuClickHandler;
import app.ui.listeners.MenuDialogClickHandler;
import app.ui.listeners.MenuRunnable;

import unnamed.AdManager;

import billing.BillingListener;
import billing.BillingManager;
import billing.ProductEntry;

import config.ProductIds;

import camera.CameraHelper;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Group;

import com.android.billingclient.api.BillingClient;
import text.TextJoiner;
import com.ironsource.mediationsdk.IronSource;
import com.drarilia.megazoomcamera.xzoom.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import compat.ActivityCompatHelper;

public class MenuActivity extends AppCompatActivity implements BillingListener {
  public static final int defaultValue;
  public Group loadingGroup;
  /**
   * Mirrors whether the pro button is hidden; updateProButton changes the view only when this flag
   * disagrees with billing, so repeated calls do no redundant work.
   */
  public boolean proPurchased;
  public ExecutorService executor;
  public PreferenceStore settings;
  public AdManager adManager;
  public BillingManager billingHelper;
  /**
   * Set when MainActivity returns (request 2048) and consumed by showFirstRunOrAd, so at most one
   * ad is shown per return from the camera.
   */
  public boolean adPending;

  static {
      defaultValue = 0;
  }
  
  @Override
  public final void onPending(String sku) {
  
  }
  
  @Override
  public final void onPendingState(String sku, boolean pending) {
      // The billing library may call back on a worker thread, and views may only be touched on the
      // main thread.
      if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
	  handlePurchaseResult(sku, pending);
	  } else {
	  runOnUiThread(new DeferredCallRunnable(this, sku, pending, 2));
      }
  }
  
  @Override
  public final void onProductsLoaded() {
  
  }
  
  @Override
  public final void onPurchaseError(int responseCode, String message) {
      if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
	  // Here the message argument is compared against product ids: only errors for the first
	  // in-app or first subscription product refresh the button, and the main-thread branch
	  // ignores responseCode.
	  if (!message.equals(ProductIds.inAppIds[0]) && !message.equals(ProductIds.subscriptionIds[0])) {
		  return;
	  }
	  updateProButton();
	  } else {
	  runOnUiThread(new PurchaseErrorRunnable(this, message, responseCode));
      }
  }
  
  /**
   * Example: proPurchased is false at creation, so if billing reports a purchase the flag becomes
   * true and the button is hidden; a later call finding no purchase flips it back and shows the
   * button again.
   */
  public final void updateProButton() {
      if (billingHelper.isPurchased()) {
	  if (!proPurchased) {
		  proPurchased = true;
		  findViewById(R.id.menu_pro_button).setVisibility(View.GONE);
	  }
	  } else if (proPurchased) {
	  proPurchased = false;
	  findViewById(R.id.menu_pro_button).setVisibility(View.VISIBLE);
    }
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_menu);
      Window window = getWindow();
      window.setNavigationBarColor(Color.BLACK);
      window.setStatusBarColor(Color.BLACK);
      settings = PreferenceStore.getInstance(this);
      // The integer tag passed to each MenuClickHandler tells it which of the six buttons was
      // pressed.
      findViewById(R.id.menu_button_start).setOnClickListener(new MenuClickHandler(this, 0));
      findViewById(R.id.menu_bottom_button_info).setOnClickListener(new MenuClickHandler(this, 1));
      findViewById(R.id.menu_bottom_button_moreapps).setOnClickListener(new MenuClickHandler(this, 2));
      findViewById(R.id.menu_bottom_button_pp).setOnClickListener(new MenuClickHandler(this, 3));
      findViewById(R.id.menu_button_pro_bck).setOnClickListener(new MenuClickHandler(this, 4));
      findViewById(R.id.menu_button_settings_bck).setOnClickListener(new MenuClickHandler(this, 5));
      loadingGroup = (Group) findViewById(R.id.loading_view);
      billingHelper = BillingManager.getInstance(this, ProductIds.inAppIds, ProductIds.subscriptionIds);
      // The listener is set before updateProButton so that billing callbacks triggered from here
      // reach this activity.
      billingHelper.listener = this;
      updateProButton();
      View startView = findViewById(R.id.menu_start_bck);
      startView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutFixListener(this, startView, 0));
      // Ads are attached only if the user was not pro at creation; otherwise adManager stays null
      // and every later ad call is skipped by its null check.
      if (!proPurchased) {
	  adManager = AdManager.getInstance(this);
	  adManager.attach(this);
      }
      // A single thread runs the camera-loading MenuRunnable from onResume, so overlapping resumes
      // queue their tasks instead of running them concurrently.
      executor = Executors.newSingleThreadExecutor();
  }
  
  @Override
  public final Dialog onCreateDialog(int id) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      switch (id) {
	  case 1:
	  LayoutInflater inflater = LayoutInflater.from(this);
	  View rateDialogView = inflater.inflate(R.layout.rate_layout, null);
	  builder.setTitle(R.string.rate_title);
	  builder.setIcon(R.mipmap.ic_launcher_round);
	  builder.setView(rateDialogView);
	  builder.setCancelable(false);
	  builder.setPositiveButton(R.string.rate_ok, new MenuDialogClickHandler(this, 0));
	  builder.setNegativeButton(R.string.rate_no, new MenuDialogClickHandler(this, 1));
	  AlertDialog dialog = builder.create();
	  return dialog;
	  case 2:
	  builder.setTitle(R.string.app_name);
	  builder.setIcon(R.mipmap.ic_launcher_round);
	  builder.setCancelable(false);
	  // The info text is a format string filled with the privacy-policy address and the version
	  // label.
	  String msg = String.format(getString(R.string.info_msg), "https://app-docs.example/Privacy.html", "2.0(26)");
	  builder.setMessage(msg);
	  builder.setPositiveButton(R.string.ok, null);
	  return builder.create();
	  case 3:
	  builder.setTitle(R.string.permission_camera_title);
	  builder.setMessage(R.string.permission_camera_msg);
	  builder.setPositiveButton(R.string.dialog_ok, new MenuDialogClickHandler(this, 2));
	  builder.setNegativeButton(R.string.dialog_cancel, null);
	  return builder.create();
	  case 4:
	  builder.setTitle(R.string.permission_camera_title);
	  builder.setMessage(R.string.permission_camera_msg_settings);
	  builder.setPositiveButton(R.string.dialog_to_settings, new MenuDialogClickHandler(this, 3));
	  builder.setNegativeButton(R.string.dialog_cancel, null);
	  return builder.create();
	  case 5:
	  builder.setTitle(R.string.permission_fallback_title);
	  builder.setMessage(R.string.permission_camera_fallback_msg);
	  builder.setPositiveButton(R.string.dialog_ok, null);
	  return builder.create();
	  default:
	  return null;
      }
  }
  
  @Override
  public final void onDestroy() {
      super.onDestroy();
      // The billing connection is closed only if it is ready, and the shared static instance is
      // cleared so that it does not keep a listener pointing at this destroyed activity.
      if (billingHelper != null) {
	  BillingClient connection = this.billingHelper.billingClient;
	  if (connection.isReady()) {
		  connection.endConnection();
	  }
	  BillingManager.instance = null;
      }
      if (executor != null) {
	  // shutdown() still lets an already queued camera-loading task finish.
	  executor.shutdown();
      }
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Request code 1024 re-registers this activity as the billing listener before refreshing;
      // 2048 is the MainActivity launch from startMainOrRate and arms the post-return ad.
      if (requestCode == 1024) {
	  billingHelper.listener = this;
	  updateProButton();
	  } else if (requestCode == 2048) {
	  updateProButton();
	  adPending = true;
      }
      // Every result, whatever its code, is also forwarded to the ad manager when one exists.
      if (adManager != null) {
	  adManager.onActivityResult(this, requestCode, resultCode, data);
      }
  }
  
  @Override
  public final void onPause() {
      super.onPause();
      if (adManager != null) {
	  IronSource.onPause(this);
	  // Clearing readyToShow keeps an interstitial from being shown while the activity is paused.
	  if (adManager.interstitial != null) {
		  adManager.interstitial.readyToShow = false;
	  }
      }
  }
  
  @Override
  public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // 256 is the camera permission request; a first grant result of 0 means PERMISSION_GRANTED.
      // A grant goes straight to MainActivity without the rate prompt; a denial shows the
      // rationale dialog if the system allows one, otherwise the settings dialog.
      if (requestCode == 256) {
	  if (grantResults.length > 0 && grantResults[0] == 0) {
		  startMainOrRate(false);
		  } else if (ActivityCompatHelper.shouldShowRationale(this, Manifest.permission.CAMERA)) {
		  showDialog(3);
		  } else {
		  showDialog(4);
	  }
      }
  }
  
  @Override
  public final void onResume() {
      super.onResume();
      if (adManager != null) {
	  adManager.onResume(this);
      }
      if (billingHelper != null) {
	  billingHelper.listener = this;
	  // When any product has its "<sku>_pending" flag stored, purchases are re-queried once; the
	  // break keeps it to a single query even if several products are pending.
	  if (billingHelper.billingClient.isReady()) {
		  for(ProductEntry product : BillingManager.products) {
			String pendingKey = TextJoiner.join(product.sku, "_pending");
			if (((SharedPreferences) billingHelper.prefs.sharedPreferences).getBoolean(pendingKey, false)) {
				billingHelper.queryPurchases();
				break;
			}
		  }
	  }
	  // This can only hide the button; showing it again after a lost purchase is left to
	  // updateProButton.
	  if (BillingManager.findProduct(ProductIds.inAppIds[0]).isPurchased(settings)) {
		  proPurchased = true;
		  findViewById(R.id.menu_pro_button).setVisibility(View.GONE);
	  }
      }
      // Once the camera is available, the loading overlay is hidden and the first-run or ad logic
      // runs; otherwise the overlay stays up while the camera loads on the executor.
      if (CameraHelper.current != null) {
	  loadingGroup.setVisibility(View.GONE);
	  showFirstRunOrAd();
	  } else {
	  loadingGroup.setVisibility(View.VISIBLE);
	  executor.execute(new MenuRunnable(this, 0));
      }
  }


  public final void showFirstRunOrAd() {
      // The first-run key defaults to true, so the first call stores false and shows the info
      // dialog instead of an ad. In that case adPending is left set, so the ad can run on a later
      // call.
      if (settings.sharedPreferences.getBoolean("MegaZoomCamera.fisttimeapp", true)) {
	  settings.putBoolean("MegaZoomCamera.fisttimeapp", false);
	  showDialog(2);
	  } else if (!proPurchased && adPending && adManager != null) {
	  // The flag is cleared before showing, so a quick second resume cannot show a second ad.
	  adPending = false;
	  adManager.showAdIfEligible(this, 0);
      }
  }
  
  @Override
  public final void onStart() {
      super.onStart();
      if (billingHelper != null) {
	  // Connecting here pairs with the disconnect in onDestroy, so each start re-establishes the
	  // billing client.
	  billingHelper.connect();
      }
  }

  public final void handlePurchaseResult(String sku, boolean isCompleted) {
      // Called on UI thread
      if (sku.equals(ProductIds.inAppIds[0]) || sku.equals(ProductIds.subscriptionIds[0])) {
	  updateProButton();
	  // The toast is skipped while the activity is finishing and when the purchase has not
	  // completed.
	  if (!isFinishing() && isCompleted) {
		  Toast.makeText(this, R.string.remove_ads_completed_after_pending, Toast.LENGTH_SHORT).show();
	  }
      }
  }

  public final void startMainOrRate(boolean showRateDialog) {
      // A value of -1 means no time was ever stored; the first launch without a prompt stores 0.
      long ratedTime = settings.sharedPreferences.getLong("MegaZoomCamera.ratedTime", -1L);
      // Example: after 0 is stored, the next call with showRateDialog true finds now - 0 > 1800000
      // ms (30 minutes), so it shows the rate dialog and stores now. Further prompts then need
      // another 30 minutes and a false rated flag.
      if (showRateDialog && ratedTime != -1 && !settings.sharedPreferences.getBoolean("MegaZoomCamera.rated", false) && System.currentTimeMillis() - ratedTime > 1800000) {
	  settings.putLong(System.currentTimeMillis(), "MegaZoomCamera.ratedTime");
	  showDialog(1);
	  } else {
	  if (ratedTime == -1) {
		  settings.putLong(0L, "MegaZoomCamera.ratedTime");
	  }
	  Intent intent = new Intent(this, MainActivity.class);
	  // It is launched for result with code 2048 so that onActivityResult arms the ad for when the
	  // user comes back.
	  startActivityForResult(intent, 2048);
      }
  }
}
