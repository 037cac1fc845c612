/*
 * Saves toggle states by mode, casting the stored activity to the one each mode needs. Modes 0 to
 * 2 expect the settings activity and the default expects the main activity, so a wrong pairing
 * throws ClassCastException on the first toggle. The audio toggle saves its state when turning off
 * or when the permission is already held. Turning it on without the permission requests it
 * instead.
 */
package app.ui.listeners;

import permission.PermissionChecker;

import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.drarilia.megazoomcamera.xzoom.activities.MainActivity;
import com.drarilia.megazoomcamera.xzoom.activities.SettingsActivity;

import compat.ActivityCompatHelper;

/** Handles toggle switches in SettingsActivity and MainActivity. */
public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final AppCompatActivity activity;
    public final int mode;

    public SettingsToggleListener(AppCompatActivity activity, int mode) {
        this.activity = activity; this.mode = mode;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppCompatActivity a = activity;
        switch (mode) {
            case 0: // Sound toggle — write to prefs
                ((SettingsActivity)a).prefs.putBoolean("MegaZoomCamera.sound", isChecked);
                break;
            case 1: // Record audio toggle — request permission if enabling
                SettingsActivity sa = (SettingsActivity)a;
                // 0 is PackageManager.PERMISSION_GRANTED. Enabling without the permission stores
                // nothing and requests it under code 256.
                if (isChecked && PermissionChecker.checkSelfPermission(sa, "android.permission.RECORD_AUDIO") != 0) ActivityCompatHelper.requestPermissions(sa, new String[]{"android.permission.RECORD_AUDIO"}, 256);
                else sa.prefs.putBoolean("MegaZoomCamera.recordaudio", isChecked);
                break;
            case 2: // Legacy toggle — show MZ dialog on first enable
                sa = (SettingsActivity)a;
                // The flag defaults to true, so dialog 3 appears the first time legacy is switched
                // on. The flag is then cleared so later enables skip it; the legacy value itself
                // is saved either way.
                if (isChecked && sa.prefs.sharedPreferences.getBoolean("MegaZoomCamera.legacyMZDialog", true)) { sa.showDialog(3); sa.prefs.putBoolean("MegaZoomCamera.legacyMZDialog", false); }
                sa.prefs.putBoolean("MegaZoomCamera.legacy", isChecked);
                break;
            default: // "Don't show again" for the 5-second why dialog
                ((MainActivity)a).preferences.putBoolean("MegaZoomCamera.5secwhydialog.dontshow", isChecked);
                break;
        }
    }

}
