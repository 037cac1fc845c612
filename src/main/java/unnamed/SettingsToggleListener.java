package unnamed;

import android.widget.CompoundButton;

import com.drarilia.megazoomcamera.xzoom.activities.MainActivity;
import com.drarilia.megazoomcamera.xzoom.activities.SettingsActivity;

/**
 * One listener class serves several switches. The kind selects the preference key and the activity
 * that target is cast to.
 */
public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final BaseActivity target;

    public SettingsToggleListener(BaseActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
        switch (kind) {
            case 0: {
                SettingsActivity activity = (SettingsActivity) target;
                int noValue = SettingsActivity.NO_VALUE;
                activity.preferences.putBoolean("MegaZoomCamera.sound", flag);
                return;
            }
            case 1: {
                SettingsActivity activity = (SettingsActivity) target;
                int noValue = SettingsActivity.NO_VALUE;
                // Switching on without record permission requests it with code 256 and stores
                // nothing. The preference is written only when switching off or when permission is
                // already granted.
                if (flag && ContextHelper.checkPermission(activity, "android.permission.RECORD_AUDIO") != 0) {
                    ActivityHelper.requestPermissions(activity, new String[]{"android.permission.RECORD_AUDIO"}, 256);
                } else {
                    activity.preferences.putBoolean("MegaZoomCamera.recordaudio", flag);
                }
                return;
            }
            case 2: {
                SettingsActivity activity = (SettingsActivity) target;
                int noValue = SettingsActivity.NO_VALUE;
                // Dialog 3 appears only on the first switch-on. Its flag defaults to true and is
                // cleared after showing.
                if (flag && activity.preferences.sharedPreferences.getBoolean("MegaZoomCamera.legacyMZDialog", true)) {
                    activity.showDialog(3);
                    activity.preferences.putBoolean("MegaZoomCamera.legacyMZDialog", false);
                }
                activity.preferences.putBoolean("MegaZoomCamera.legacy", flag);
                return;
            }
            default: {
                // Every other kind casts target to MainActivity. A target of another type throws
                // ClassCastException.
                MainActivity activity = (MainActivity) target;
                int zeroValue = MainActivity.ZERO_VALUE;
                activity.preferences.putBoolean("MegaZoomCamera.5secwhydialog.dontshow", flag);
                return;
            }
        }
    }
}
