/*
 * Handles clicks for several settings dialogs: the index fixed at construction chooses the dialog,
 * and which gives the tapped item's position. Depending on the case, it writes a preference
 * through the activity's PreferenceStore and refreshes the matching row, switches the active
 * camera, requests the audio permission, or turns audio recording off. One case also opens the
 * system app-details screen.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.drarilia.megazoomcamera.xzoom.activities.SettingsActivity;

public final class SettingsClickListener2  implements DialogInterface.OnClickListener {
	
	public final int index;
	public final SettingsActivity activity;
	
	public SettingsClickListener2(SettingsActivity settingsActivity, int index) {
			this.index = index;
			this.activity = settingsActivity;
	  }
	  @Override
	  public final void onClick(DialogInterface dialog, int which) {
	  		switch(this.index) {
			case 0: {
				int noValue = SettingsActivity.NO_VALUE;
			      // A result other than 0 means the permission is not granted, so it is requested
			      // with request code 256; recording is switched on here only when the permission
			      // is already granted.
			      if(ContextPermissions.check(activity, "android.permission.RECORD_AUDIO") != 0) {
			         ActivityPermissions.request(activity, new String[]{"android.permission.RECORD_AUDIO"}, 256);
			      } else {
			         activity.preferences.putBoolean("MegaZoomCamera.recordaudio", true);
			      }
			      break;
			}
			case 1: {
				int noValue = SettingsActivity.NO_VALUE;
			      String previousId = activity.cameraInfo.id;
	              CameraInfo selected;
			      // which indexes cameraTypeNames: a name equal to facing type 1 picks
			      // cameraTypeOne, facing type 0 picks cameraTypeZero, and any other name picks
			      // cameraTypeTwo.
			      if(activity.cameraTypeNames[which].compareTo(CameraInfo.getFacingName(activity, 1)) == 0) {
			         selected = activity.cameraTypeOne;
			         activity.cameraInfo = selected;
			      } else if(activity.cameraTypeNames[which].compareTo(CameraInfo.getFacingName(activity, 0)) == 0) {
			         selected = activity.cameraTypeZero;
			         activity.cameraInfo = selected;
			      } else {
			         selected = activity.cameraTypeTwo;
			         activity.cameraInfo = selected;
			      }

			      // Settings are refreshed and the facing type saved only when the chosen camera's
			      // id differs from the previous one; picking the same camera changes nothing
			      // else.
			      if(previousId.compareTo(selected.id) != 0) {
			         activity.refreshSettings(true);
			         activity.preferences.putValue(activity.cameraInfo.facingType, "MegaZoomCamera.lastFacingType");
			      }
			      break;
			}
			case 2: {
				int noValue = SettingsActivity.NO_VALUE;
			      PreferenceStore preferences = activity.preferences;
			      // Modes are stored per camera, so camera id "0" gives the key
			      // "MegaZoomCamera.wbmode0"; which must be a valid index into whiteBalanceModes.
			      String key = "MegaZoomCamera.wbmode" + activity.cameraInfo.id;
			      preferences.putValue(activity.cameraInfo.whiteBalanceModes[which], key);
			      activity.updateWhiteBalanceRow();
			      break;
			}
			case 3: {
				int noValue = SettingsActivity.NO_VALUE;
			      activity.preferences.putBoolean("MegaZoomCamera.recordaudio", false);
			      activity.recordAudioCheckBox.setChecked(false);
			      break;
			}
			case 4: {
				int noValue = SettingsActivity.NO_VALUE;
			      PreferenceStore preferences = activity.preferences;
			      String key = "MegaZoomCamera.scenemode" + activity.cameraInfo.id;
			      preferences.putValue(activity.cameraInfo.sceneModes[which], key);
			      activity.updateSceneRow();
			      // A scene change also refreshes the white-balance row.
			      activity.updateWhiteBalanceRow();
			      break;
			}
			case 5: {
				int noValue = SettingsActivity.NO_VALUE;
			      PreferenceStore preferences = activity.preferences;
			      String key = "MegaZoomCamera.effectmode" + activity.cameraInfo.id;
			      preferences.putValue(activity.cameraInfo.effectModes[which], key);
			      activity.updateEffectRow();
			      break;
			}
			case 6: {
				int noValue = SettingsActivity.NO_VALUE;
			      activity.preferences.putBoolean("MegaZoomCamera.recordaudio", false);
			      activity.recordAudioCheckBox.setChecked(false);
			      // Opens this app's details page in system settings; if starting it throws,
			      // dialog 2 is shown instead.
			      Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
			      intent.setData(Uri.fromParts("package", activity.getPackageName(), null));

			      try {
			         activity.startActivity(intent);
			      } catch (Exception e) {
			         activity.showDialog(2);
			      }
			      break;
			}
			// Any index outside 0 to 6 only turns audio recording off.
			default: {
				int noValue = SettingsActivity.NO_VALUE;
			      activity.preferences.putBoolean("MegaZoomCamera.recordaudio", false);
			      activity.recordAudioCheckBox.setChecked(false);
			      break;
			}
	    }

	   }
}
