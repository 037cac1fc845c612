/*
 * Receives clicks from the settings dialogs and, by mode, writes the chosen value to preferences
 * and refreshes that part of the settings screen. For list dialogs, which is the item index. It
 * indexes both the activity's name array and the current camera's matching mode array, so the two
 * must share order and length. Scene, effect and white balance are keyed by camera id, so each
 * camera keeps its own choices. Modes 0, 2, 6 and 7 answer audio-permission prompts, mode 8 a
 * rating prompt, and the default closes the screen.
 */
package app.ui.listeners;

import permission.PermissionChecker;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.drarilia.megazoomcamera.xzoom.R;
import com.drarilia.megazoomcamera.xzoom.activities.SettingsActivity;

import unnamed.CameraProfile;
import compat.ActivityCompatHelper;

/** Handles clicks in the dialogs shown in SettingsActivity. */
public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {

    public final SettingsActivity activity;
    public final int mode;

    public SettingsDialogClickListener(SettingsActivity activity, int mode) {
        this.activity = activity; this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SettingsActivity a = activity;
        switch (mode) {
            case 0: // Request record-audio permission, or enable audio if already granted
                // Without the permission, the audio flag is left as it is and the request is made
                // under code 256. With it granted, recording is turned on directly.
                if (PermissionChecker.checkSelfPermission(a, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) ActivityCompatHelper.requestPermissions(a, new String[]{Manifest.permission.RECORD_AUDIO}, 256);
                else a.prefs.putBoolean("MegaZoomCamera.recordaudio", true);
                break;
            case 1: // Camera type selection
                String prevKey = a.cameraInfo.cameraId;
                // The picked name is compared with the facing names for 1 and 0. Any other name
                // selects the external camera.
                if (a.cameraTypeNames[which].compareTo(CameraProfile.getFacingName(a, 1)) == 0) a.cameraInfo = a.backCameraInfo;
                else if (a.cameraTypeNames[which].compareTo(CameraProfile.getFacingName(a, 0)) == 0) a.cameraInfo = a.frontCameraInfo;
                else a.cameraInfo = a.externalCameraInfo;
                // The views are refreshed and the facing saved only when the camera id changed, so
                // picking the current type again does nothing. The prefs helper's putInt takes the
                // value before the key.
                if (prevKey.compareTo(a.cameraInfo.cameraId) != 0) { a.refreshViews(true); a.prefs.putInt(a.cameraInfo.facing, "MegaZoomCamera.lastFacingType"); }
                break;
            case 2: // Disable audio recording
                a.prefs.putBoolean("MegaZoomCamera.recordaudio", false);
                a.recordAudioCheckBox.setChecked(false);
                break;
            case 3: // White balance selection
                // which picks both the shown name and the stored mode, since the names and
                // whiteBalanceModes share their index.
                a.prefs.putInt(a.cameraInfo.whiteBalanceModes[which], "MegaZoomCamera.wbmode" + a.cameraInfo.cameraId);
                a.updateWhiteBalanceMode();
                break;
            case 4: // Scene mode selection
                a.prefs.putInt(a.cameraInfo.sceneModes[which], "MegaZoomCamera.scenemode" + a.cameraInfo.cameraId);
                a.updateSceneMode();
                // A scene change reruns updateWhiteBalanceMode too, after updateSceneMode has
                // applied the scene.
                a.updateWhiteBalanceMode();
                break;
            case 5: // Effect mode selection
                a.prefs.putInt(a.cameraInfo.effectModes[which], "MegaZoomCamera.effectmode" + a.cameraInfo.cameraId);
                a.updateEffectMode();
                break;
            case 6: // Disable audio recording and open the app settings
                a.prefs.putBoolean("MegaZoomCamera.recordaudio", false);
                a.recordAudioCheckBox.setChecked(false);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", a.getPackageName(), null));
                // Audio is already off at this point. If the app-details settings screen cannot be
                // opened, the activity shows dialog 2 instead.
                try { a.startActivity(intent); } catch (Exception e) { a.showDialog(2); }
                break;
            case 7: // Disable audio recording
                a.prefs.putBoolean("MegaZoomCamera.recordaudio", false);
                a.recordAudioCheckBox.setChecked(false);
                break;
            case 8: // Remember the rating and open the store page
                a.prefs.putBoolean("MegaZoomCamera.rated", true);
                com.bumptech.glide.c_2.w(a, a.getPackageName());
                break;
            default: // Close settings
                // overridePendingTransition is called right after finish so the slide animation
                // applies to this exit.
                a.finish(); a.overridePendingTransition(R.anim.animation_slide_in_left, R.anim.animation_slide_out_right);
                break;
        }
    }

}
