/*
 * Stores the max zoom picked in a settings dialog, keyed by the current camera id, then has the
 * settings screen refresh its zoom display.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.NumberPicker;

import com.drarilia.megazoomcamera.xzoom.activities.SettingsActivity;

/** Stores the max zoom chosen in the picker of the max zoom dialog; the last entry means no limit (-1). */
public final class MaxZoomDialogListener implements DialogInterface.OnClickListener {

    public final SettingsActivity activity;
    public final NumberPicker picker;
    public final String[] values;

    public MaxZoomDialogListener(SettingsActivity activity, NumberPicker picker, String[] values) {
        this.activity = activity; this.picker = picker; this.values = values;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SettingsActivity a = activity;
        int val = picker.getValue();
        // Picker index i shows (i+2)x, so adding 2 recovers the value. With five entries, 2x to
        // 6x, index 3 stores 5.0 and index 4, the last, stores -1.
        float maxZoom = val < (values.length - 1) ? val + 2 : -1.0f;
        SharedPreferences.Editor editor = a.prefs.sharedPreferences.edit();
        editor.putFloat("MegaZoomCamera.maxzoom" + a.cameraInfo.cameraId, maxZoom);
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // value, so updateZoomValue reads the new setting.
        editor.apply();
        a.updateZoomValue();
    }

}
