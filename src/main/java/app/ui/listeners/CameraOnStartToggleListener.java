/*
 * Keeps the camera-on-start preference behind the purchase flag. Checking the box without a
 * purchase unticks it and opens the subscription screen; any other change is saved to preferences.
 */
package app.ui.listeners;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.drarilia.megazoomcamera.xzoom.activities.SettingsActivity;
import com.drarilia.megazoomcamera.xzoom.activities.SubscriptionActivity;

/** Handles premium-gated "camera on start" toggle — opens Subscription for non-premium users. */
public final class CameraOnStartToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsActivity activity;
    public final CheckBox cb;

    public CameraOnStartToggleListener(SettingsActivity activity, CheckBox cb) {
        this.activity = activity; this.cb = cb;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // If this listener is set on cb, unticking it calls back here with isChecked false, which
        // takes the else branch and stores false. The subscription result returns to the settings
        // activity under request code 1024.
        if (isChecked && !activity.isPurchased) { cb.setChecked(false); activity.startActivityForResult(new Intent(activity, SubscriptionActivity.class), 1024); activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); }
        else activity.prefs.putBoolean("MegaZoomCamera.cameraOnStart", isChecked);
    }

}
