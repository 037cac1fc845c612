/*
 * Handles a dialog button press for the main activity, with the action chosen by the mode fixed at
 * construction. The modes turn audio off before toggling recording, toggle recording alone,
 * request runtime permissions with distinct request codes, mark the app rated, open the
 * subscription screen, or open the app's system details page. Mode 6 and every unlisted mode open
 * that details page. If the launch fails, mode 6 shows dialog 6 and the unlisted modes show dialog
 * 2.
 */
package app.ui.listeners;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.drarilia.megazoomcamera.xzoom.activities.MainActivity;
import com.drarilia.megazoomcamera.xzoom.activities.SubscriptionActivity;

import compat.ActivityCompatHelper;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final MainActivity activity;

    public DialogClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MainActivity mainActivity = this.activity;
        // Modes 0, 2 and 3 turn audio recording off, then start the recording.
        switch (mode) {
            case 0:
                // The stored preference and the in-memory isRecordAudio flag are both cleared, so
                // they agree before toggleRecording runs.
                mainActivity.preferences.putBoolean("MegaZoomCamera.recordaudio", false);
                mainActivity.isRecordAudio = false;
                mainActivity.toggleRecording();
                return;
            case 2:
                mainActivity.preferences.putBoolean("MegaZoomCamera.recordaudio", false);
                mainActivity.isRecordAudio = false;
                mainActivity.toggleRecording();
                return;
            case 8:
                // Request code 512 marks the audio request; 1024 and 2048 below tell the two
                // storage requests apart when the permission result arrives.
                ActivityCompatHelper.requestPermissions(mainActivity, new String[]{Manifest.permission.RECORD_AUDIO}, 512);
                return;
            case 10:
                // Modes 10 and 11 toggle recording without changing the audio setting.
                mainActivity.toggleRecording();
                return;
            case 4:
                ActivityCompatHelper.requestPermissions(mainActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1024);
                return;
            case 5:
                ActivityCompatHelper.requestPermissions(mainActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2048);
                return;
            case 9:
                // The rating flag is stored before the store page opens
                mainActivity.preferences.putBoolean("MegaZoomCamera.rated", true);
                mainActivity.isRated = true;
                com.bumptech.glide.c_2.w(mainActivity, mainActivity.getPackageName());
                return;
            case 6:
                Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                settingsIntent.setData(Uri.fromParts("package", mainActivity.getPackageName(), null));
                try {
                    // Any exception from startActivity, such as no activity handling the intent,
                    // falls back to dialog 6.
                    mainActivity.startActivity(settingsIntent);
                    return;
                } catch (Exception e) {
                    mainActivity.showDialog(6);
                    return;
                }
            case 7:
                Intent subscriptionIntent = new Intent(mainActivity, SubscriptionActivity.class);
                // This 512 matches the audio permission code, but activity results and permission
                // results arrive through different callbacks.
                mainActivity.startActivityForResult(subscriptionIntent, 512);
                mainActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return;
            case 11:
                mainActivity.toggleRecording();
                return;
            case 3:
                mainActivity.preferences.putBoolean("MegaZoomCamera.recordaudio", false);
                mainActivity.isRecordAudio = false;
                mainActivity.toggleRecording();
                return;
            default:
                Intent detailsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                detailsIntent.setData(Uri.fromParts("package", mainActivity.getPackageName(), null));
                try {
                    mainActivity.startActivity(detailsIntent);
                    return;
                } catch (Exception e2) {
                    // This path differs from mode 6 only in showing dialog 2 when the launch
                    // fails.
                    mainActivity.showDialog(2);
                    return;
                }
        }
    }
}
