/*
 * Switch handler that writes one preference, chosen by kind. Kinds 0, 1 and 2 cast target to
 * SettingsActivity and any other value casts it to MainActivity, so a mismatched pair fails with
 * ClassCastException.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.CompoundButton;

import com.drarilia.megazoomcamera.xzoom.activities.MainActivity;
import com.drarilia.megazoomcamera.xzoom.activities.SettingsActivity;

import compat.ActivityCompatHelper;
import permission.PermissionChecker;

public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public SettingsToggleListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
        switch (kind) {
            case 0: {
                SettingsActivity activity = (SettingsActivity) target;
                int noValue = SettingsActivity.DEFAULT_INDEX;
                // The sound setting is stored as given, both on and off.
                activity.prefs.putBoolean("MegaZoomCamera.sound", flag);
                return;
            }
            case 1: {
                SettingsActivity activity = (SettingsActivity) target;
                int noValue = SettingsActivity.DEFAULT_INDEX;
                // Turning audio recording on without the permission requests it with code 256 and
                // stores nothing here. Turning it off, or on with the permission held, stores the
                // value.
                if (flag && PermissionChecker.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompatHelper.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 256);
                } else {
                    activity.prefs.putBoolean("MegaZoomCamera.recordaudio", flag);
                }
                return;
            }
            case 2: {
                SettingsActivity activity = (SettingsActivity) target;
                int noValue = SettingsActivity.DEFAULT_INDEX;
                // legacyMZDialog defaults to true, so the first time this option is turned on,
                // dialog 3 appears and the flag is cleared. Later enables skip the dialog while
                // the flag stays false, and the legacy value is stored in every case.
                if (flag && activity.prefs.sharedPreferences.getBoolean("MegaZoomCamera.legacyMZDialog", true)) {
                    activity.showDialog(3);
                    activity.prefs.putBoolean("MegaZoomCamera.legacyMZDialog", false);
                }
                activity.prefs.putBoolean("MegaZoomCamera.legacy", flag);
                return;
            }
            default: {
                MainActivity activity = (MainActivity) target;
                // Stores the checked state under the 5secwhydialog.dontshow key in MainActivity's
                // preferences.
                activity.preferences.putBoolean("MegaZoomCamera.5secwhydialog.dontshow", flag);
                return;
            }
        }
    }
}
