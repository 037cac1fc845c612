/*
 * Sets value text sizes on the settings screen after layout has measured the views. Mode 0 sizes
 * the camera selector so the longest camera name across the back, front and external lists fits.
 * Any other mode hands off to the activity's adjustValueFontSize. Each path unregisters the
 * listener first, so it runs on one layout pass only.
 */
package app.ui.listeners;

import android.util.TypedValue;
import android.view.ViewTreeObserver;

import com.drarilia.megazoomcamera.xzoom.R;
import com.drarilia.megazoomcamera.xzoom.activities.SettingsActivity;

import unnamed.CameraProfile;

import java.util.ArrayList;

/** Auto-sizes value texts in SettingsActivity after layout measurement. */
public final class TextSizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final SettingsActivity activity;
    public final int mode;

    public TextSizeLayoutListener(SettingsActivity activity, int mode) {
        this.activity = activity; this.mode = mode;
    }

    @Override
    public void onGlobalLayout() {
        switch (mode) {
            case 0: autoSizeCamera(); break;
            default: autoSizeScene(); break;
        }
    }

    private void autoSizeCamera() {
        SettingsActivity a = activity;
        // Removal goes through cameraSelectValue's observer, so mode 0 must be registered on that
        // view's observer for the removal to take effect.
        a.cameraSelectValue.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Facings in the order they are searched for the longest camera name
        int[] order = {1, 0, 2};
        String longestName = "";
        for (int t = 0; t < 3; t++) {
            int facing = order[t];
            ArrayList<CameraProfile> cams = (facing == 1) ? (ArrayList<CameraProfile>) a.cameraHelper.backCameras : (facing == 0) ? (ArrayList<CameraProfile>) a.cameraHelper.frontCameras : (ArrayList<CameraProfile>) a.cameraHelper.externalCameras;
            // Strict greater-than keeps the earliest name among equal lengths, in back, front,
            // external order.
            for (int c = 0; c < cams.size(); c++) if (cams.get(c).displayName.length() > longestName.length()) longestName = cams.get(c).displayName;
        }
        // The size is set in raw pixels, matching the pixel bounds from the two dimension
        // resources passed to fitTextSize.
        a.cameraSelectValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            unnamed.LayoutUtils.fitTextSize(a.cameraSelectValue, longestName,
                a.getResources().getDimensionPixelSize(R.dimen.view_camerasettings_bluebutton_value_font_size_min),
                a.getResources().getDimensionPixelSize(R.dimen.view_camerasettings_bluebutton_value_font_size_max)));
    }

    private void autoSizeScene() {
        SettingsActivity a = activity;
        // Removal goes through sceneModeValue's observer, so any mode other than 0 must be
        // registered there.
        a.sceneModeValue.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        a.adjustValueFontSize();
    }

}
