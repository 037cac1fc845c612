/*
 * Shows and edits the capture settings of one camera: the camera id from the "cameraID.settings"
 * intent extra, or the back-facing camera when there is none. onCreate builds a CameraHelper,
 * resolves the camera profiles and fills the views through refreshViews. It then wires numbered
 * click, toggle, dialog and layout listeners that are handed this activity and use its public
 * fields and methods. Scene, effect, white-balance and zoom values are read under preference keys
 * ending in the camera id, so each camera keeps its own choices. Without a purchase an ad manager
 * is attached, and handleBackExit consults it or shows a rate prompt before leaving.
 */
package com.drarilia.megazoomcamera.xzoom.activities;

import camera.CameraHelper;

import callbacks.AdEventListener;

import config.ProductIds;

import app.ui.listeners.CameraOnStartToggleListener;
import app.ui.listeners.SettingsClickListener;
import app.ui.listeners.SettingsDialogClickListener;
import unnamed.SettingsToggleListener;
import app.ui.listeners.TextSizeLayoutListener;

import unnamed.AdManager;

import billing.BillingManager;

import unnamed.CameraProfile;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ironsource.mediationsdk.IronSource;
import com.drarilia.megazoomcamera.xzoom.R;

import helpers.BridgeHelper;

import java.util.Locale;

import np.NPFog;

import compat.ActivityCompatHelper;

import work.cancel.PreferenceStore;

/**
 * Settings screen for the selected camera.
 */
public class SettingsActivity extends AppCompatActivity {

	public static final int DEFAULT_INDEX = 0;

	public BridgeHelper bridgeHelper;
	public PreferenceStore prefs;

	/**
	 * Profile of the camera being edited; every update* method and refreshViews read its mode
	 * arrays and cameraId.
	 */
	public CameraProfile cameraInfo;

	/**
	 * Display names built by refreshViews, one per entry of the profile's matching mode array;
	 * null when the profile has no such array. adjustValueFontSize reads all three.
	 */
	public String[] effectModeNames;
	public String[] sceneModeNames;
	public String[] whiteBalanceNames;
	/**
	 * Sized by the camera count and filled in back, front, external order. Slots for which no
	 * facing profile was found stay null.
	 */
	public String[] cameraTypeNames;

	public CheckBox recordAudioCheckBox;

	/**
	 * Read from BillingManager.isAvailable in onCreate and again on result code 1024. It picks the
	 * fallback zoom in updateZoomValue and decides whether ads are set up.
	 */
	public boolean isPurchased;

	public CameraHelper cameraHelper;
	public CameraProfile backCameraInfo;
	public CameraProfile frontCameraInfo;
	public CameraProfile externalCameraInfo;

	/**
	 * Stays null when the user had a purchase at creation; each use checks for null first.
	 */
	public AdManager adController;

	public TextView cameraSelectValue;
	public TextView sceneModeValue;


	@Override
	public final void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// On request code 256, a grant turns audio recording on in preferences. An empty
		// grantResults, as from a cancelled request, counts as a denial. A denial shows dialog 0
		// when the platform says a rationale should be shown, otherwise dialog 1, which offers the
		// app settings page.
		if (requestCode == 256) {
			//ok
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				prefs.putBoolean(("MegaZoomCamera.recordaudio"), true);
			} else {
				if(ActivityCompatHelper.shouldShowRationale(this, Manifest.permission.RECORD_AUDIO)){
					showDialog(0);
				}else{
					showDialog(1);
				}
			}
		}

	}

	/**
	 * Rebuilds the three name arrays from the profile's numeric mode ids, then sets the facing
	 * label, the select title, the camera name and every mode row. initial only controls font
	 * fitting, which onCreate skips by passing false.
	 */
	public final void refreshViews(boolean initial) {
		int[] effectModes = cameraInfo.effectModes;
		String[] effectModeNames = null;
		if (effectModes != null) {
			effectModeNames = new String[effectModes.length];
			for (int i = 0; i < cameraInfo.effectModes.length; i++) {
				effectModeNames[i] = CameraProfile.getEffectName(this, cameraInfo.effectModes[i]);
			}
		}
		this.effectModeNames = effectModeNames;

		int[] sceneModes = cameraInfo.sceneModes;
		String[] sceneModeNames = null;
		if (sceneModes != null) {
			sceneModeNames = new String[sceneModes.length];
			for (int i = 0; i < cameraInfo.sceneModes.length; i++) {
				sceneModeNames[i] = CameraProfile.getSceneModeName(this, cameraInfo.sceneModes[i]);
			}
		}
		this.sceneModeNames = sceneModeNames;


		int[] whiteBalanceModes = cameraInfo.whiteBalanceModes;
		String[] whiteBalanceModeNames = null;
		if (whiteBalanceModes != null) {
			whiteBalanceModeNames = new String[whiteBalanceModes.length];
			for (int i = 0; i < cameraInfo.whiteBalanceModes.length; i++) {
				whiteBalanceModeNames[i] = CameraProfile.getWhiteBalanceName(this, cameraInfo.whiteBalanceModes[i]);
			}
		}
		this.whiteBalanceNames = whiteBalanceModeNames;

		int type = cameraInfo.facing;
		String currentType = CameraProfile.getFacingName(this, type);
		TextView currentTypeText = findViewById(R.id.settings_camera_type_value);
		currentTypeText.setText(currentType);

		TextView selectCameraText = findViewById(R.id.camera_settings_select_title);
		// The format string receives the facing name, e.g. the label for the back camera.
		selectCameraText.setText(String.format(getString(R.string.settings_camera_select_title),currentType));

		cameraSelectValue.setText(cameraInfo.displayName);

		updateSceneMode();

		updateEffectMode();

		//wb
		updateWhiteBalanceMode();

		updateZoomValue();

		if(initial){
			adjustValueFontSize();
		}

	}

	/**
	 * Finds the longest name across the scene, effect and white-balance lists; the strict
	 * comparison keeps the first on ties. It fits that text into the scene value view between the
	 * min and max dimens and gives the resulting pixel size to all five value views so they match.
	 * Example: names "Auto", "Candlelight", "Sepia" make "Candlelight" the sample. With all three
	 * lists null the sample stays empty.
	 */
	public final void adjustValueFontSize() {
		String maxText = "";
		if (sceneModeNames != null) {
			for (String each : sceneModeNames) {
				if (each.length() > maxText.length()) maxText = each;
			}
		}
		if (effectModeNames != null) {
			for (String each : effectModeNames) {
				if (each.length() > maxText.length()) maxText = each;
			}
		}
		if (whiteBalanceNames != null) {
			for (String each : whiteBalanceNames) {
				if (each.length() > maxText.length()) maxText = each;
			}
		}

		final float fontsize = unnamed.LayoutUtils.fitTextSize(sceneModeValue, maxText, getResources().getDimensionPixelSize(R.dimen.view_camerasettings_bluebutton_value_font_size_min), getResources().getDimensionPixelSize(R.dimen.view_camerasettings_bluebutton_value_font_size_max));

		sceneModeValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);

		TextView effectMode = (TextView) findViewById(R.id.camera_settings_mode_effect_value);
		effectMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);

		TextView wbMode = (TextView) findViewById(R.id.camera_settings_mode_wb_value);
		wbMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);

		TextView zoomMode = (TextView) findViewById(R.id.camera_settings_mode_zoom_value);
		zoomMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);

		TextView cameraMode = (TextView) findViewById(R.id.settings_camera_type_value);
		cameraMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);

	}

	public final void updateEffectMode() {
		int[] effectModes = cameraInfo.effectModes;
		// The row is shown only when there are at least two effects to choose between; the stored
		// default is 0.
		if(effectModes != null && effectModes.length >= 2) {
			findViewById(R.id.camera_settings_effect_group).setVisibility(View.VISIBLE);
			int effectMode = prefs.sharedPreferences.getInt("MegaZoomCamera.effectmode" + cameraInfo.cameraId, 0);
			((TextView) findViewById(R.id.camera_settings_mode_effect_value)).setText(CameraProfile.getEffectName(this, effectMode));
		}else{
			findViewById(R.id.camera_settings_effect_group).setVisibility(View.GONE);
		}
	}

	public final void updateSceneMode() {
		// Same rule as the effect row: at least two scene modes, stored default 0.
		if (cameraInfo.sceneModes != null && cameraInfo.sceneModes.length >=2) {
			findViewById(R.id.camera_settings_scene_group).setVisibility(View.VISIBLE);
			int sceneMode = prefs.sharedPreferences.getInt("MegaZoomCamera.scenemode" + cameraInfo.cameraId, 0);
			((TextView) findViewById(R.id.camera_settings_mode_scene_value)).setText(CameraProfile.getSceneModeName(this, sceneMode));
		} else {
			findViewById(R.id.camera_settings_scene_group).setVisibility(View.GONE);
		}
	}

	public final void updateWhiteBalanceMode() {
		// The white-balance row needs at least two modes and a stored scene mode of
		// CONTROL_SCENE_MODE_DISABLED, which is 0 and so also the default. Picking any other scene
		// mode hides the row.
		int sceneMode = prefs.sharedPreferences.getInt("MegaZoomCamera.scenemode" + cameraInfo.cameraId, 0);
		if (cameraInfo.whiteBalanceModes != null && cameraInfo.whiteBalanceModes.length >= 2 && sceneMode == CaptureRequest.CONTROL_SCENE_MODE_DISABLED) {
			findViewById(R.id.camera_settings_wb_group).setVisibility(View.VISIBLE);
			// 1 is CONTROL_AWB_MODE_AUTO, used when no white balance was stored for this camera.
			int wbMode = prefs.sharedPreferences.getInt("MegaZoomCamera.wbmode" + cameraInfo.cameraId, 1);
			((TextView) findViewById(R.id.camera_settings_mode_wb_value)).setText(CameraProfile.getWhiteBalanceName(this, wbMode));
		} else {
			findViewById(R.id.camera_settings_wb_group).setVisibility(View.GONE);
		}
	}

	public final void updateZoomValue() {
		// -1 means no zoom limit is stored for this camera, so the profile's getMaxZoom for the
		// current purchase state is used. Locale.ENGLISH always prints a dot, e.g. 12 gives
		// "12.0x".
		float maxZoom = prefs.sharedPreferences.getFloat("MegaZoomCamera.maxzoom" + cameraInfo.cameraId, -1);
		if(maxZoom==-1) {
			maxZoom = cameraInfo.getMaxZoom(isPurchased);
		}
		((TextView) findViewById(R.id.camera_settings_mode_zoom_value)).setText(String.format(Locale.ENGLISH,"%.1fx", maxZoom));
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		if (adController != null) adController.onResume(this);
	}

	@Override
	public final void onPause() {
		super.onPause();

		// Pauses the ad SDK and clears the interstitial's readyToShow flag, but only when ads were
		// set up.
		if (adController != null) {
			IronSource.onPause(this);
			if (adController.interstitial != null) {
				adController.interstitial.readyToShow = false;
			}
		}

	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_settings);


		Window win = getWindow();
		win.setNavigationBarColor(Color.BLACK);
		win.setStatusBarColor(Color.BLACK);
		prefs = PreferenceStore.getInstance(this);
		cameraSelectValue = (TextView) findViewById(R.id.camera_settings_select_value);
		sceneModeValue = (TextView) findViewById(R.id.camera_settings_mode_scene_value);


		// Purchase state is fixed here for the whole creation pass; only onActivityResult changes
		// it later.
		isPurchased = BillingManager.getInstance(this, ProductIds.inAppIds, ProductIds.subscriptionIds).isAvailable();




		CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
		try {
			// On CameraAccessException a toast is shown and the activity finishes. The return
			// keeps the rest of onCreate from using a null helper.
			cameraHelper = CameraHelper.create(this,cameraManager);
		} catch (CameraAccessException e) {
			Toast.makeText(this, R.string.Camera_accessexception_info, Toast.LENGTH_SHORT).show();
			this.finish();
			return;
		}


		String cameraId = null;
		if(this.getIntent() != null && this.getIntent().hasExtra("cameraID.settings")){
			cameraId = this.getIntent().getStringExtra("cameraID.settings");
		}

		if (cameraId != null) {
			// camera chosen by the caller
			cameraInfo = cameraHelper.getCameraById(cameraId);
		} else {
			cameraInfo = cameraHelper.getCameraByType(CameraMetadata.LENS_FACING_BACK);
		}
		// With no matching profile the rest of the setup is skipped, so no listeners or checkboxes
		// are wired.
		if (cameraInfo == null) {
			return;
		}

		backCameraInfo = cameraHelper.getCameraByFacing(this, CameraCharacteristics.LENS_FACING_BACK);
		frontCameraInfo = cameraHelper.getCameraByFacing(this, CameraCharacteristics.LENS_FACING_FRONT);
		// LENS_FACING_EXTERNAL exists only from API 23, so older devices never get an external
		// profile.
		if (Build.VERSION.SDK_INT >= 23) {
			externalCameraInfo = cameraHelper.getCameraByFacing(this, CameraCharacteristics.LENS_FACING_EXTERNAL);
		}

		refreshViews(false);

		View b = findViewById(R.id.settings_camera_type_switch_bck);
		// The facing switch is hidden when the device reports a single camera.
		boolean switchEnabled = cameraHelper.getCameraCount() > 1;
		b.setVisibility( switchEnabled ? View.VISIBLE : View.GONE);
		// The integer selects the listener's action: 7 for the facing switch, 0 for back, then 1
		// to 6 for scene, effect, white balance, zoom, camera select and subscription.
		b.setOnClickListener(new SettingsClickListener(this,7));
		findViewById(R.id.settings_back_icon).setOnClickListener(new SettingsClickListener(this,0));


		findViewById(R.id.camera_settings_scene).setOnClickListener(new SettingsClickListener(this,1));
		findViewById(R.id.camera_settings_effect).setOnClickListener(new SettingsClickListener(this,2));
		findViewById(R.id.camera_settings_wb).setOnClickListener(new SettingsClickListener(this,3));
		findViewById(R.id.camera_settings_zoom).setOnClickListener(new SettingsClickListener(this,4));
		findViewById(R.id.camera_settings_select_button).setOnClickListener(new SettingsClickListener(this,5));
		findViewById(R.id.manage_subscription_button).setOnClickListener(new SettingsClickListener(this,6));

		cameraSelectValue.getViewTreeObserver().addOnGlobalLayoutListener(new TextSizeLayoutListener(this,0));
		sceneModeValue.getViewTreeObserver().addOnGlobalLayoutListener(new TextSizeLayoutListener(this,1));

		// index advances only for found facings, e.g. back and front found on two cameras fill
		// both slots in that order.
		cameraTypeNames = new String[cameraHelper.getCameraCount()];
		int index = 0;
		if (backCameraInfo != null) cameraTypeNames[index++] = CameraProfile.getFacingName(this, CameraCharacteristics.LENS_FACING_BACK);
		if (frontCameraInfo != null) cameraTypeNames[index++] = CameraProfile.getFacingName(this, CameraCharacteristics.LENS_FACING_FRONT);
		if (Build.VERSION.SDK_INT >= 23) {
			if (externalCameraInfo != null) cameraTypeNames[index++] = CameraProfile.getFacingName(this, CameraCharacteristics.LENS_FACING_EXTERNAL);
		}




		CheckBox playSoundCheck = (CheckBox) findViewById(R.id.settings_checkbox_play_sound);
		// Defaults when nothing is stored: sound on, camera-on-start off, record audio on, legacy
		// off.
		playSoundCheck.setChecked(prefs.sharedPreferences.getBoolean("MegaZoomCamera.sound", true));
		playSoundCheck.setOnCheckedChangeListener(new SettingsToggleListener(this,0));


		//cameraOnStart checkbox
		CheckBox cameraOnStartCheck = (CheckBox) findViewById(R.id.settings_checkbox_camera_on_start);
		cameraOnStartCheck.setChecked(prefs.sharedPreferences.getBoolean("MegaZoomCamera.cameraOnStart", false));
		cameraOnStartCheck.setOnCheckedChangeListener(new CameraOnStartToggleListener(this, cameraOnStartCheck));

		// Kept in a field rather than a local, unlike the other checkboxes, so code outside
		// onCreate can reach it.
		recordAudioCheckBox = (CheckBox) findViewById(R.id.settings_checkbox_record_with_audio);
		recordAudioCheckBox.setChecked(prefs.sharedPreferences.getBoolean("MegaZoomCamera.recordaudio", true));
		recordAudioCheckBox.setOnCheckedChangeListener(new SettingsToggleListener(this,1));


		CheckBox useLegacyVersion = (CheckBox) findViewById(R.id.settings_checkbox_use_legacy_version);
		useLegacyVersion.setChecked(prefs.sharedPreferences.getBoolean("MegaZoomCamera.legacy", false));
		useLegacyVersion.setOnCheckedChangeListener(new SettingsToggleListener(this,2));

		// already bought
		findViewById(R.id.settings_gem_icon).setVisibility(isPurchased ? View.GONE : View.VISIBLE);

		// Ads are set up only for non-purchasers; AdEventListener gets this activity with action
		// 3.
		if(!isPurchased) {
			adController = AdManager.getInstance(this);
			adController.attach(this);
			adController.listener = new AdEventListener(this,3);
		}

	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Code 1024 re-reads purchase state and hides the gem icon once bought. The ad manager
		// still receives every result, including 1024.
		if(requestCode == 1024){
			BillingManager  billingManager = BillingManager.getInstance(this, ProductIds.inAppIds, ProductIds.subscriptionIds);
			isPurchased = billingManager.isAvailable();
			findViewById(R.id.settings_gem_icon).setVisibility(isPurchased ? View.GONE : View.VISIBLE);
		}

		if (adController != null) {
			adController.onActivityResult(this, requestCode,resultCode,data);
		}

	}

	/**
	 * With no ad manager this finishes with a slide-out animation. Otherwise a rate prompt is
	 * shown when all hold: over 2 minutes since app start, ratedTime is set (not -1), not yet
	 * rated, and over 30 minutes since ratedTime. Showing it stores now as ratedTime, so the next
	 * prompt waits another 30 minutes. Example: back pressed 3 minutes after start, ratedTime 40
	 * minutes ago, gives the prompt. In every other case the activity finishes only if
	 * showAdIfEligible returns false.
	 */
	public final void handleBackExit()
	{
		if(adController == null) {
			finish();
			overridePendingTransition(R.anim.animation_slide_in_left, R.anim.animation_slide_out_right);
			return;
		}
		long daBTime = prefs.sharedPreferences.getLong("MegaZoomCamera.appStartTime",0);
		long ratedTime = prefs.sharedPreferences.getLong("MegaZoomCamera.ratedTime",-1);
		if(System.currentTimeMillis() - daBTime > 2*60*1000 && ratedTime!=-1L && !prefs.sharedPreferences.getBoolean("MegaZoomCamera.rated", false) && System.currentTimeMillis()-ratedTime>30*60*1000){
			// ask to rate dialog shows up
			prefs.putLong(System.currentTimeMillis(), "MegaZoomCamera.ratedTime");

			// ask to rate dialog
			showDialog(4);
		}else {
			if(!adController.showAdIfEligible(this, 1)) {
				finish();
				overridePendingTransition(R.anim.animation_slide_in_left, R.anim.animation_slide_out_right);
			}
		}
	}

	@Override
	public final void onBackPressed() {
		handleBackExit();
	}

	/**
	 * Dialog ids: 0 rationale, 1 go-to-settings, 2 fallback info, 3 legacy info, 4 rate prompt;
	 * any other id yields null.
	 */
	@Override
	public final Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View layout;
		switch(id){
			case 0: // record audio permission rationale
				builder.setTitle(R.string.permission_recordaudio_title);
				builder.setMessage(R.string.permission_recordaudio_msg);
				builder.setPositiveButton(R.string.dialog_ok, new SettingsDialogClickListener(this,0));
				builder.setNegativeButton(R.string.permission_recordnoaudio, new SettingsDialogClickListener(this,2));
				return builder.create();
			case 1: // record audio permission denied, offer app settings
				builder.setTitle(R.string.permission_recordaudio_title);
				builder.setMessage(R.string.permission_recordaudio_msg_settings);
				builder.setPositiveButton(R.string.dialog_to_settings, new SettingsDialogClickListener(this,6));
				builder.setNegativeButton(R.string.permission_recordnoaudio, new SettingsDialogClickListener(this,7));
				return builder.create();
			case 2: // permission fallback info
				builder.setTitle(R.string.permission_fallback_title);
				builder.setMessage(R.string.permission_recordaudio_fallback_msg);
				builder.setPositiveButton(R.string.dialog_ok, null);
				return builder.create();
			case 3: // legacy camera option info
				builder.setTitle(R.string.settings_legacy_title);
				builder.setMessage(R.string.settings_legacy_msg);
				builder.setPositiveButton(R.string.dialog_ok, null);
				return builder.create();
			case 4: // ask to rate dialog
				LayoutInflater inflater = LayoutInflater.from(this);
				layout = inflater.inflate(NPFog.d(2115445857), null);
				builder.setTitle(R.string.rate_title);
				builder.setIcon(R.mipmap.ic_launcher_round);
				builder.setView(layout);
				// The rate prompt cannot be dismissed without pressing one of its buttons.
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.rate_ok, new SettingsDialogClickListener(this,8));
				builder.setNegativeButton(R.string.rate_no, new SettingsDialogClickListener(this,9));
				return builder.create();
			default:
				return null;
		}
	}
}
